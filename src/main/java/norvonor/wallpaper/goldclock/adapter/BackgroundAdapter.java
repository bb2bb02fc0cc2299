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

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context context;

    public BackgroundAdapter(Context context) {
        this.context = context;
    }

    int itemCount = 0;
    private ArrayList<String> fileNames = new ArrayList<>();


    /**
     * The tag is set at bind time, so each rebind after notifyDataSetChanged keeps it matched to
     * the current list.
     */
    private void bindImage(int position, BackgroundHolder holder) {
        String file = "file:///android_asset/bg/" + fileNames.get(position);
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
        View view = LayoutInflater.from(context).inflate (R.layout.item_photo_grid, parent, false);
        BackgroundHolder holder = new BackgroundHolder(view);
        holder.container = (FrameLayout) view.findViewById(R.id.flGridCell);
        // Cell height in pixels: for a 1080-px-wide screen, 1080/2 + 160 = 700.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() /2)+160);
        holder.container.setLayoutParams(lp);
        holder.container.setOnClickListener(this);
        holder.photo = (ImageView) view.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage(position, (BackgroundHolder) holder);
    }


    /**
     * Replaces the list rather than appending; addAll needs a non-null list.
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
            Settings.setBackground("android_asset/bg/"+fileNames.get(position) );
            ((PreviewActivity) context).finishEditing();
            notifyDataSetChanged();

        }
    }

    public static class BackgroundHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView photo;

        public BackgroundHolder(View itemLayoutView) {
            super(itemLayoutView);
        }
    }

}
