// Stand-in for the mapper that the data-binding compiler generates for an app: this app has no binding layouts.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
