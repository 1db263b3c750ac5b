/*
 * Shows a list of App entries in a RecyclerView. Each entry gets one inflated row that displays
 * its name and an icon fetched by URL through the shared Volley ImageLoader from AppController.
 * The adapter keeps the caller's list by reference, so getItemCount and binding always read its
 * current contents. Row taps go back to the caller through AppClickListener as an adapter
 * position, which the caller maps to its own list.
 */
package classes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.symera.tabuu.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context MyContext;

    private ArrayList<App> appList;
    private ImageLoader imgLoader;
    Typeface typeface;

    // Click Listener
    AppClickListener appClickListener;

    // Constructor
    public AppListAdapter(Context context, ArrayList<App> single, AppClickListener singleClickListener){
        this.MyContext = context;
        appList = single;
        this.appClickListener =singleClickListener;
        imgLoader = AppController.getInstance().getImageLoader();
        // Loaded once here and then applied to every row's name in CallViewHolder, rather than
        // once per bind.
        typeface = Typeface.createFromAsset(MyContext.getAssets(),"KGWhattheTeacherWants.ttf");
    }

    /**
     * Non-static inner class, so each holder can read the adapter's typeface and imgLoader.
     */
    class CallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtName;
        private NetworkImageView nivIcon;

        AppClickListener appClickListener;

        CallViewHolder(View itemView, AppClickListener appClickListener){
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            txtName.setTypeface(typeface);
            nivIcon = itemView.findViewById(R.id.nivIcon);

            this.appClickListener = appClickListener;
            itemView.setOnClickListener(this);
        }

        void setCallDetails(App singleObject){
            txtName.setText(singleObject.getName());
            nivIcon.setImageUrl(singleObject.getImage(), imgLoader);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is tapped while being
            // removed; the listener receives it unchanged.
            appClickListener.onAppClick(getAdapterPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View LayoutView = LayoutInflater.from(MyContext).inflate(R.layout.app_list_row, parent, false);
        return new CallViewHolder(LayoutView, appClickListener);
    }

    /**
     * The cast holds because onCreateViewHolder creates only CallViewHolder, whatever the
     * viewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CallViewHolder)holder).setCallDetails(appList.get(position));
    }

    public interface AppClickListener{
        void onAppClick(int p);
    }

    @Override
    public int getItemCount() {return  appList.size();}
}
