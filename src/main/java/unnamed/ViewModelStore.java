package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ViewModelStore {
    public final HashMap<String, ViewModel> viewModels = new HashMap<>();

    /**
     * Calls clear on every stored view model before emptying the map.
     */
    public final void clear() {
        for (ViewModel vm : this.viewModels.values()) {
            clearViewModel(vm);
        }
        viewModels.clear();
    }

    /**
     * Returns the {@link ViewModel} mapped to the given {@code key}.
     *
     * @param key a key identifying the desired {@link ViewModel}
     * @return a {@link ViewModel} associated with the {@code key} or {@code null}
     */
    public final ViewModel get(String key) {
        return viewModels.get(key);
    }

    /**
     * ViewModel.clear() is package-private in androidx.lifecycle; its own store is the public way in.
     */
    private static void clearViewModel(ViewModel viewModel) {
        androidx.lifecycle.ViewModelStore store = new androidx.lifecycle.ViewModelStore();
        store.put("viewModel", viewModel);
        store.clear();
    }

    public Set<String> keys() {
        // Returns a copy, so callers can change the set without touching the map.
        return new HashSet<>(viewModels.keySet());
    }

    public final void put(String key, ViewModel viewModel) {
        // Replacing a key calls onCleared on the displaced view model.
        ViewModel oldViewModel = viewModels.put(key, viewModel);
        if (oldViewModel != null) {
            clearViewModel(oldViewModel);
        }
    }
}
