/*
 * Fills the hands panel's grid from names in assets/hands. It loads the thumbnails with Glide and
 * tags each cell with its position, as the other panels do. A click fans one name out into four
 * Settings values: the combined hands image, plus hour, minute and second images found in sibling
 * folders under a one-letter prefix. The owning PreviewActivity then finishes editing, so the
 * context must be that activity. Cells use the plain grid layout, half the screen width tall.
 */
package norvonor.wallpaper.goldclock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mixedapp.livegoldclovk.R;

import norvonor.wallpaper.goldclock.activity.PreviewActivity;
import norvonor.wallpaper.goldclock.utils.ScreenUtils;
import norvonor.wallpaper.goldclock.utils.Settings;

import java.util.ArrayList;

public class HandsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context context;

    public HandsAdapter(Context context) {
        this.context = context;
    }

    int itemCount = 0;
    private ArrayList<String> fileNames = new ArrayList<>();


    private void bindImage(int position, HandsHolder holder) {
        // The thumbnail is the combined image, while the separate hand images are set only on
        // click.
        String file = "file:///android_asset/hands/" + fileNames.get(position);
        Glide.with(context).load(file).into(holder.photo);
        holder.container.setTag(position);
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        HandsHolder holder = new HandsHolder(view);
        holder.container = (FrameLayout) view.findViewById(R.id.flGridCell);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() / 2));
        holder.container.setLayoutParams(lp);
        holder.container.setOnClickListener(this);
        holder.photo = (ImageView) view.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage(position, (HandsHolder) holder);
    }


    /**
     * Replaces any earlier list; the argument must be non-null.
     */
    public void setItems(ArrayList<String> list) {
        fileNames.clear();
        fileNames.addAll(list);
        itemCount = list.size();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flGridCell) {
            int position = (Integer) v.getTag();
            // For a name such as a.png this stores hands/a.png, hhands/ha.png, mhands/ma.png and
            // shands/sa.png, so each folder needs files named to match.
            Settings.setHands("hands/" + fileNames.get(position));
            Settings.setHourHand("hhands/h" + fileNames.get(position));
            Settings.setMinuteHand("mhands/m" + fileNames.get(position));
            Settings.setSecondHand("shands/s" + fileNames.get(position));
            ((PreviewActivity) context).finishEditing();
            notifyDataSetChanged();

        }
    }

    public static class HandsHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView photo;

        public HandsHolder(View itemLayoutView) {
            super(itemLayoutView);
        }
    }

}
