package imagescaling;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

/** Scales an image to fit inside its target, keeping its aspect ratio. */
public final class ScaleTransformation extends FitCenter {
}
