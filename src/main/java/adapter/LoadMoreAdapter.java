/*
 * Wraps another RecyclerView adapter and adds one footer row with a status message and a progress
 * bar. For its own positions, counts, view types and binding go to the wrapped adapter, and the
 * last position is the footer. When spanMode is not 1, blank padding cells are added so the footer
 * starts on a row of its own.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;

public class LoadMoreAdapter extends RecyclerView.Adapter {
    private RecyclerView.Adapter wrappedAdapter;
    private boolean loadMoreEnabled=true;
    /**
     * A single footer holder, created on first use and returned for every footer position. It is
     * null until RecyclerView first asks for a footer.
     */
    private FooterViewHolder footer;
    /**
     * 1 means a plain list with no padding. Any other value pads the last row up to spanCount.
     */
    private int spanMode=1;
    private int spanCount;

    public LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public void setSpanMode(int mode){
        if(spanMode!=mode){
            spanMode=mode;
        }
    }

    /**
     * Does nothing until the footer has been created, so a call made before the footer is first
     * shown is lost.
     */
    public void setLoading(boolean loading) {
        if(footer==null)return;
        if(loading){
            footer.setMessage("正在加载...");
            footer.setProgressVisible(true);
        }else {
            footer.setMessage("加载完成");
            footer.setProgressVisible(false);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if(this.loadMoreEnabled!=loadMoreEnabled){
            this.loadMoreEnabled=loadMoreEnabled;
            // The footer changes the item count, so the whole list is refreshed. setSpanMode and
            // setSpanCount do not refresh, so the caller must notify after changing them.
            notifyDataSetChanged();
        }
    }

    public void setSpanCount(int spanCount) {
        if(spanCount!=this.spanCount){
            this.spanCount=spanCount;
        }
    }



    @Override
    public int getItemCount() {
        if(spanMode==1){
            return loadMoreEnabled?wrappedAdapter.getItemCount()+1:wrappedAdapter.getItemCount();
        }else {
            if(!loadMoreEnabled){
                return wrappedAdapter.getItemCount();
            }
            // With spanCount 3, 7 items leave num 1, giving 7+3-1+1 = 10 positions: 7 and 8 are
            // blank padding and 9 is the footer. With 6 items num is 0, giving 7.
            int num=wrappedAdapter.getItemCount()%spanCount;
            if(num==0){
                return wrappedAdapter.getItemCount()+1;
            }
            return wrappedAdapter.getItemCount()+spanCount-num+1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(loadMoreEnabled&&position==getItemCount()-1)return FooterViewHolder.TYPE;
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no row data to bind.
        if(loadMoreEnabled&&position==getItemCount()-1)return;
        if(position<wrappedAdapter.getItemCount()){
            holder.itemView.setVisibility(View.VISIBLE);
            wrappedAdapter.onBindViewHolder(holder,position);
        }else {
            // Padding cells keep their space in the layout but stay hidden, which pushes the
            // footer onto a new row.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapped adapter must not use view type 100, or its rows would get the footer holder.
        if(viewType==FooterViewHolder.TYPE){
            if(footer==null){
                View view=View.inflate(parent.getContext(), R.layout.item_load_more,null);
                footer=new FooterViewHolder(view);
            }
            return footer;
        }
        return wrappedAdapter.onCreateViewHolder(parent,viewType);
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ProgressBar progressBar;
        final static int TYPE=100;

        FooterViewHolder(View itemView) {
            super(itemView);
            text= (TextView) itemView.findViewById(R.id.text);
            progressBar= (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        void setProgressVisible(boolean visible){
            progressBar.setVisibility(visible?View.VISIBLE:View.GONE);
        }

        void setMessage(CharSequence messages){
            text.setText(messages);
        }
    }
}
