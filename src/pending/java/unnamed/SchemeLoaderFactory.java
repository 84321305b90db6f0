/*
 * Loads Uri models whose scheme is file, content or android.resource by handing the fetch work to
 * a UriFetcherFactory. Each nested factory plays two roles. As a ResourceLoaderFactory, its build
 * wraps itself in a new SchemeLoaderFactory. As the UriFetcherFactory, it creates a fetcher for
 * each Uri (file descriptor, stream or thumbnail) and passes on its ContentResolver and
 * allowMediaStore flag. buildLoadData pairs a ModelKey for the Uri with that fetcher.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A factory for building streams and file descriptors for android specific resources.
 */
public class SchemeLoaderFactory implements ResourceLoader {
  /**
   * A Uri without a scheme yields a null scheme, which this set does not contain, so handles
   * returns false for it.
   */
  public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(
          new HashSet(Arrays.asList(
          ContentResolver.SCHEME_FILE,
          ContentResolver.SCHEME_CONTENT,
           android.content.ContentResolver.SCHEME_ANDROID_RESOURCE)));
  public final UriFetcherFactory factory;

  public static final class FileDescriptorFactory implements ResourceLoaderFactory, UriFetcherFactory {
    public final ContentResolver resolver;
    public final boolean allowMediaStore;
    /**
     * The one-argument constructors of all three factories set allowMediaStore to false.
     */
    public FileDescriptorFactory(ContentResolver resolver) {
      this(resolver, false /*allowMediaStore*/);
    }

    public FileDescriptorFactory(ContentResolver resolver, boolean allowMediaStore) {
      this.resolver = resolver;
      this.allowMediaStore = allowMediaStore;
    }

    @Override
    public final Fetcher createFetcher(Uri model) {
      return new FileDescriptorFetcher(resolver, model, allowMediaStore);
    }

    @Override
    public final ResourceLoader build(LoaderRegistry multiFactory) {
      return new SchemeLoaderFactory(this);
    }
  }

  public static class InputStreamFactory implements ResourceLoaderFactory, UriFetcherFactory {
    public final ContentResolver resolver;
    public final boolean allowMediaStore;

    public InputStreamFactory(ContentResolver resolver) {
      this(resolver, false /*allowMediaStore*/);
    }

    public InputStreamFactory(ContentResolver resolver, boolean allowMediaStore) {
      this.resolver = resolver;
      this.allowMediaStore = allowMediaStore;
    }

    @Override
    public final Fetcher createFetcher(Uri model) {
      return new StreamFetcher(resolver, model, allowMediaStore);
    }

    @Override
    public final ResourceLoader build(LoaderRegistry multiFactory) {
      return new SchemeLoaderFactory(this);
    }
  }

  public static class ThumbnailFactory implements ResourceLoaderFactory, UriFetcherFactory {
    public final ContentResolver resolver;
    public final boolean allowMediaStore;

    public ThumbnailFactory(ContentResolver resolver) {
      this(resolver, false /* allowMediaStore */);
    }

    public ThumbnailFactory(ContentResolver resolver, boolean allowMediaStore) {
      this.resolver = resolver;
      this.allowMediaStore = allowMediaStore;
    }


    @Override
    public final Fetcher createFetcher(Uri model) {
      return new ThumbnailFetcher(resolver, model, allowMediaStore);
    }

    @Override
    public final ResourceLoader build(LoaderRegistry multiFactory) {
      return new SchemeLoaderFactory(this);
    }
  }

  public SchemeLoaderFactory(UriFetcherFactory factory) {
    this.factory = factory;
  }

  @Override
  public final boolean handles(Object model) {
    // The model must be a Uri, and any other type fails the cast.
    Uri uri = (Uri) model;
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  @Override
  public final LoadResult buildLoadData(Object model, int width, int height, LoadOptions options) {
    Uri uri = (Uri) model;
    return new LoadResult(new ModelKey(uri), factory.createFetcher(uri));
  }
}
