package unnamed

import android.content.Context
import android.widget.ImageView
import com.galmelix.client.thirdparty.ninegrid.NineGridView
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager

/**
 * Loads the pictures of NineGridView through the app's image loader.
 */
class NineGridImageLoader : NineGridView.ImageLoader {
    override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
        ImageLoaderManager.getInstance(context).load(url).into(imageView)
    }
}
