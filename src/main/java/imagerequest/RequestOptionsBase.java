package imagerequest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import android.graphics.Bitmap;

/** Options of an image request (Glide's BaseRequestOptions). */
public class RequestOptionsBase {
  protected BaseRequestOptions<?> options;

  protected RequestOptionsBase(BaseRequestOptions<?> options) {
    this.options = options;
  }

  /**
   * Downsamples with strategy and scales with transformation; a required transformation fails the
   * load on a resource it cannot transform, an optional one is skipped there.
   */
  public RequestOptionsBase scaleTransform(DownsampleStrategy strategy,
      Transformation<Bitmap> transformation, boolean required) {
    options = options.downsample(strategy);
    options = required ? options.transform(transformation) : options.optionalTransform(transformation);
    return this;
  }
}
