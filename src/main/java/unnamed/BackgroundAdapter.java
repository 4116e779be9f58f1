/*
 * The constructor fixes the thumbnail side once, onCreateViewHolder makes bare square ImageViews
 * of that side, and onBindViewHolder decodes the asset anew on every bind, so scrolling back
 * decodes again. The listener field is read only when a cell is tapped, so setOnItemClickListener
 * has to run before the first tap.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Horizontal list of background thumbnails, one per asset path. A tap hands that item's asset
 * path to the listener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private final String[] assetPaths;
    private final Context context;
    private final int size;
    private OnItemClickListener listener;

    public BackgroundAdapter(String[] assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
        // 64dp square thumbnails
        size = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String path = assetPaths[position];
        ImageView imageView = (ImageView) holder.itemView;
        // BitmapLoader halves the decode by powers of two until both sides fit within size: with
        // density 2 (size 128), a 500x300 asset is sampled by 4 to 125x75, and CENTER_CROP then
        // fills the square. A failed read gives a null bitmap and an empty cell.
        imageView.setImageBitmap(BitmapLoader.loadFromAssets(context, new int[]{size, size}, path));
        // A new listener on each bind makes a recycled view report the path of its current
        // position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetPaths.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String backgroundName);
    }
}
