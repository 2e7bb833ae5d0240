package androidx.databinding;

/**
 * Looked up by name by DataBindingUtil; merges this app's mapper (the data-binding compiler
 * generates this class per app).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tools.photoplus.DataBinderMapperImpl());
    }
}
