package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates (written by hand, as the data-binding compiler generates
 * it into each app): the app's layouts, which in turn chain the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only DataBindingUtil's package creates it.
   */
  DataBinderMapperImpl() {
    addMapper(new com.jalnetro.jalnetro.DataBinderMapperImpl());
  }
}
