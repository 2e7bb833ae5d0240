package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData holding an app list; setData publishes from the main thread, or posts from any other.
 */
public class AppListLiveData<T> extends MutableLiveData<T> {

    public void setData(T data) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            setValue(data);
        } else {
            postValue(data);
        }
    }
}
