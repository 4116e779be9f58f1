package fenvivik.photoeditor.birdphotoeditor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import fenvivik.photoeditor.birdphotoeditor.R;

import unnamed.BaseActivity;

/**
 * Lists the saved pictures of the MyWork folder in a grid, newest first. A tap opens the picture
 * in FullImageActivity, which reads it from imagePaths by its position.
 */
public class MyWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Static so FullImageActivity can index it by the tapped position. Every reload clears and
     * refills it, so a position is valid only for the latest listing.
     */
    public static List<String> imagePaths = new ArrayList<>();
    GridView imageGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        imageGrid = findViewById(R.id.grid_my_work);
        imageGrid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a picture saved on another screen shows up on return.
        loadImagePaths();
        imageGrid.setAdapter(new ImageAdapter());
    }

    /** Newest first: by last-modified time, then by name for equal times. */
    private void loadImagePaths() {
        // Cleared first so a reload never doubles entries. If the folder is missing the list stays
        // empty.
        imagePaths.clear();
        File[] files = new File(getFilesDir(), "MyWork").listFiles();
        // listFiles returns null while nothing has been saved yet.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                // Ties go by name, descending: with equal times, "b.png" comes before "a.png".
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        for (File file : files) {
            imagePaths.add(file.getAbsolutePath());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FullImageActivity.class);
        // The position indexes imagePaths as loaded on the last resume.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /** Square cells a third of the screen wide, each file decoded at a quarter of its size. */
    class ImageAdapter extends BaseAdapter {
        /**
         * Computed once per adapter. For example, a 1080 px wide screen gives 360 px cells.
         */
        int cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(MyWorkActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Each side is divided by 4, so a 4000x3000 file decodes as 1000x750. A file that
            // fails to decode gives null, which leaves the cell empty.
            opts.inSampleSize = 4;
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position), opts));
            return imageView;
        }
    }
}
