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

public class DialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context context;

    public DialAdapter(Context context) {
        this.context = context;
    }

    int itemCount = 0;
    private ArrayList<String> fileNames = new ArrayList<>();

    /**
     * The tag carries the position to onClick, since one listener is shared by every cell.
     */
    private void bindImage(int position, DialHolder holder) {
        String file = "file:///android_asset/dial/" + fileNames.get(position);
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid_clock, parent, false);
        DialHolder holder = new DialHolder(view);
        holder.container = (FrameLayout) view.findViewById(R.id.flGridCell);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() / 2);
        holder.container.setLayoutParams(lp);
        holder.container.setOnClickListener(this);
        holder.photo = (ImageView) view.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage(position, (DialHolder) holder);
    }

    /**
     * Clears then copies, so calling it again replaces the grid; the list must not be null.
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
            // Stored relative to the assets root, without the android_asset prefix the background
            // adapter uses.
            Settings.setDial("dial/"+fileNames.get(position) );
            ((PreviewActivity) context).finishEditing();
            notifyDataSetChanged();
        }
    }

    public static class DialHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView photo;

        public DialHolder(View itemLayoutView) {
            super(itemLayoutView);
        }
    }

}
