package imagescaling;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/** How an image is downsampled while it is decoded. */
public final class ScaleStrategy {
  public static final DownsampleStrategy DEFAULT = DownsampleStrategy.DEFAULT;
}
