/*
 * Binds a list of VideoObject entries to card rows of a RecyclerView. Each row shows a cleaned-up
 * name, a view count, an optional rating bar, a 1-based rank badge and a thumbnail that the image
 * loader fetches from a URL built from the item's link id. The adapter reads the caller's list
 * directly, so that list's size and order define the rows. Taps on any row go to the one listener
 * set through setOnRecyclerItemClickListener, and it gets the tapped view rather than a position.
 */
package top.hits.fiftycent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    /**
     * The caller's own list, not a copy. Every bind and the row count read it directly.
     */
    private List<VideoObject> dataSet;
    Context pContext;
    DisplayImageOptions pOptions;
    ImageLoader pImageLoader;
    /**
     * Loaded once in the constructor from the asset "font.otf" and reused for the name and rank
     * text on every bind.
     */
    Typeface fontApp;
    /**
     * Receives row taps. It must be set before the first row is tapped, because the click handler
     * calls it without a check.
     */
    OnRecyclerItemClickListener listener;


    /**
     * Caches the child views of one card so that binding does not look them up again for every
     * row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTotalView;
        ImageView ivThumbnail;
        ProgressBar mProgressBar;
        RelativeLayout layoutRate;
        LinearLayout layoutNumber;
        TextView tvNumber;
        CardView mCardView;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_video_name);
            tvTotalView = (TextView) itemView.findViewById(R.id.tv_video_totalviews);
            ivThumbnail = (ImageView) itemView.findViewById(R.id.iv_video_thumbnail);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_video_rate);
            layoutRate = (RelativeLayout) itemView.findViewById(R.id.layout_video_rate);
            layoutNumber = (LinearLayout) itemView.findViewById(R.id.layout_video_number);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_video_number);
            mCardView = (CardView) itemView.findViewById(R.id.card_view);


        }
    }

    public CustomAdapter(Context context, List<VideoObject> data, DisplayImageOptions option) {
        pContext = context;
        dataSet = data;
        pOptions = option;
        // The library's shared loader instance, which must already be initialised before
        // displayImage is called in onBindViewHolder.
        pImageLoader = ImageLoader.getInstance();
        fontApp = Typeface.createFromAsset(pContext.getAssets(), "font.otf");


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cards_layout, parent, false);
        // One handler per inflated view. Because holders are recycled, it passes only the view,
        // and the listener has to work out which row that view shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecyclerItemClick(v);
            }
        });
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        CardView currentCardView = holder.mCardView;
        currentCardView.setCardBackgroundColor(Color.WHITE);
        currentCardView.setCardElevation(2);
        currentCardView.setUseCompatPadding(true);
        currentCardView.setRadius(8f);


        TextView textViewName = holder.tvName;
        TextView textViewTotalViews = holder.tvTotalView;
        ImageView imageView = holder.ivThumbnail;
        ProgressBar mProgressBar = holder.mProgressBar;
        RelativeLayout layoutRate = holder.layoutRate;
        LinearLayout layoutNumber = holder.layoutNumber;
        TextView textViewNumber = holder.tvNumber;


        // Removes every match of the string resource, which replaceAll treats as a regular
        // expression, then every hyphen and every "amp;" left from an HTML entity. For example, "A
        // - B &amp; C" becomes "A  B & C".
        textViewName.setText(dataSet.get(listPosition).getName()
                .replaceAll(pContext.getResources().getString(R.string.singer_name_delete), "").replaceAll("-", "").replaceAll("amp;",""));
        textViewName.setTypeface(fontApp, Typeface.BOLD);

        // Commas become dots, so "1,234,567" is shown as "1.234.567".
        String totalViews = dataSet.get(listPosition).getTotalViews().replace(',', '.');
        textViewTotalViews.setText(totalViews);
        mProgressBar.setMax(100);
        String rateString = dataSet.get(listPosition).getRatePercent();
        if (rateString != null && !rateString.equals("")) {
            // Parsed as a float and truncated toward zero on the 0 to 100 bar, so "87.6" gives 87.
            int rate = (int) Float.parseFloat(rateString);
            mProgressBar.setProgress(rate);
            // Views are recycled, so a holder that hid the rate layout for an earlier row shows it
            // again here.
            layoutRate.setVisibility(View.VISIBLE);
        } else {
            layoutRate.setVisibility(View.GONE);
        }

        // A new OvalDrawable is made on each bind to serve as the rank badge background.
        layoutNumber.setBackground(new OvalDrawable());
        // The rank is the position plus one, so the first row shows 1.
        textViewNumber.setText(String.valueOf(listPosition + 1));
        textViewNumber.setTypeface(fontApp, Typeface.BOLD);

        // Combines the item's link id with a fixed image file name. The loader fetches the image
        // asynchronously with the caller's display options.
        String urlImage = "https://img.youtube.com/vi/" + dataSet.get(listPosition).getLink() + "/mqdefault.jpg";
        pImageLoader.displayImage(urlImage, imageView, pOptions);

    }




    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listen) {
        listener = listen;
    }


    /**
     * Callback for row taps; it receives the tapped card view.
     */
    public interface OnRecyclerItemClickListener {
        public void onRecyclerItemClick(View v);
    }


}
