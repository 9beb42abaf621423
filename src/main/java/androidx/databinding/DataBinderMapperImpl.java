package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name (the Gradle plugin normally generates it): hands
 * every layout on to the app's AppDataBinderMapper, which brings in its own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalrolix.xemphim.AppDataBinderMapper());
  }
}
