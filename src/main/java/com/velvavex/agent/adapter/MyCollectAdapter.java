/*
 * Shows a list of MyCollectListEntity records in a RecyclerView using three row layouts, and turns
 * taps into screen launches or callbacks. The first layout is a product card with a five-icon
 * rating, the second an article or theme card with a media-count badge, and the third a lecture
 * card with a head image, listen count and duration. getItemViewType picks the layout from
 * favorType and articleType, onCreateViewHolder inflates it, and onBindViewHolder fills it and
 * attaches the listeners. Taps on the row layout open a detail screen or the in-app browser. For
 * articleType 7 the screen opens only after a network lookup in openPlayerDetail. Taps on the root
 * view and the delete controls are passed to the ItemClickCallback given at construction.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleThemeDetailInfoActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.PlayerDetailActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.VidioDetailInfoActivity;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.MyCollectListEntity;
import com.velvavex.agent.entity.PlayerDetailEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ClickThrottle;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

import org.apache.http.Header;

import static com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The adapter is itself the click and long-click listener for every row root, delete layout and
 * delete button, so one instance serves all rows and forwards each such click to clickCallback.
 */
public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.ItemViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Held by reference as passed to the constructor, and indexed by every bind, type lookup and
     * click. After the caller changes the list, a notify call on the adapter is needed to keep
     * counts and rows in step.
     */
    private List<MyCollectListEntity> collectList;
    private Context context;
    private OnItemActionListener actionListener = null;
    /**
     * Fixed at construction, with no setter shown. Each bind shows or hides the delete layout of
     * every row kind from this one flag.
     */
    private boolean deleteVisible;

    /**
     * Receives clicks from row roots and delete controls. onClick calls it with no null check, so
     * the constructor must be given a non-null callback.
     */
    private ItemClickCallback clickCallback;
    private OnPositionListener positionListener;

    /**
     * Stores the arguments exactly as given; the list is neither copied nor checked for null, and
     * getItemCount calls size() on it directly.
     */
    public MyCollectAdapter(Context context, List<MyCollectListEntity> list, ItemClickCallback callback
    , boolean deleteVisible) {
        this.context = context;
        this.collectList = list;
        this.clickCallback = callback;
        this.deleteVisible = deleteVisible;
    }

    public OnPositionListener getPositionListener() {
        return positionListener;
    }

    public void setPositionListener(OnPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * The clicked View is handed over as is. For the delete layout and delete button its tag holds
     * the bind-time adapter position as an Integer, which is how a receiver tells which entry was
     * hit.
     */
    public interface ItemClickCallback {
        void click(View v);
    }

    public interface OnPositionListener {
        void onPosition(int position);
    }

    /**
     * Type 1 inflates the product layout and type 2 the article layout. Every other value,
     * including the -1 that getItemViewType returns for a null articleType, falls to the lecture
     * layout. The root of each layout gets this adapter as its click and long-click listener.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==1){
            View view= LayoutInflater.from(context).inflate(R.layout.layout_item_mycollect1,parent,false);
            ItemViewHolder holder=new ItemViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }else if(viewType==2){
            View view=LayoutInflater.from(context).inflate(R.layout.layout_item_mycollect2,parent,false);
            ItemViewHolder holder=new ItemViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }else{
            View view=LayoutInflater.from(context).inflate(R.layout.layout_item_mycollect3,parent,false);
            ItemViewHolder holder=new ItemViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }
    }

    /**
     * Branches on the holder's view type and fills only the views of that layout. Every branch
     * sets the delete-layout visibility, the click listeners and the tags after it, because
     * holders are recycled and would otherwise keep values from an earlier row.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if(holder.getItemViewType()==1){

            // Both visibility states are set explicitly so a recycled holder cannot keep the state
            // from its previous row.
            if(deleteVisible){
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }else{
                holder.deleteLayout.setVisibility(View.GONE);
            }
            Glide.with(context).load(collectList.get(position).getAndroidImg())
                    .diskCacheStrategy(SOURCE).into(holder.itemImage);
            holder.titleText1.setText(collectList.get(position).getProductName());
            holder.contentText1.setText(collectList.get(position).getComment());
            holder.amountText.setText(collectList.get(position).getAmount());
            // recommands from 0 to 5 picks how many icons, counted from the first, get the
            // highlighted drawable while the rest stay grey. For example, 3 highlights icons 1 to
            // 3 and leaves icons 4 and 5 grey; 0 leaves all five grey.
            if(collectList.get(position).getRecommands()==0){
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon1);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon2);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon3);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon4);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon5);
            }else if(collectList.get(position).getRecommands()==1){
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon1);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon2);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon3);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon4);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon5);
            }else if(collectList.get(position).getRecommands()==2){
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon1);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon2);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon3);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon4);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon5);
            }else if(collectList.get(position).getRecommands()==3){
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon1);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon2);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon3);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon4);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon5);
            }else if(collectList.get(position).getRecommands()==4){
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon1);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon2);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon3);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon4);
                Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(SOURCE).into(holder.praiseIcon5);
            }else if(collectList.get(position).getRecommands()==5){
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon1);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon2);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon3);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon4);
                Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(SOURCE).into(holder.praiseIcon5);
            }
        }else if(holder.getItemViewType()==2){

            if(deleteVisible){
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }else{
                holder.deleteLayout.setVisibility(View.GONE);
            }
            // The article card uses headImg, while the product card uses androidImg and the
            // lecture card loads headImg through ImageLoader instead of Glide.
            Glide.with(context).load(collectList.get(position).getHeadImg())
                    .diskCacheStrategy(SOURCE).into(holder.imageItem2);
            holder.titleText2.setText(collectList.get(position).getTitle());
            holder.contentText2.setText(collectList.get(position).getShortTitle());
            if(collectList.get(position).getArticleType()!=null){
                // articleType 5 shows both badge views with the video drawable. The text is
                // totalMaterial plus a suffix, so 3 gives "3个视频"; a null count writes an empty
                // string so a recycled row's text is cleared.
                if(collectList.get(position).getArticleType()==5){
                    holder.iconImage2.setVisibility(View.VISIBLE);
                    holder.voiceImage2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(SOURCE).into(holder.voiceImage2);
                    holder.voiceText2.setVisibility(View.VISIBLE);
                    if(collectList.get(position).getTotalMaterial()!=null){
                        holder.voiceText2.setText(collectList.get(position).getTotalMaterial()+"个视频");
                    }else{
                        holder.voiceText2.setText("");
                    }
                }else if(collectList.get(position).getArticleType()==6) {
                    if(collectList.get(position).getThemeType()!=null){
                        if(collectList.get(position).getThemeType()==0){
                            holder.iconImage2.setVisibility(View.GONE);
                            holder.voiceImage2.setVisibility(View.GONE);
                            holder.voiceText2.setVisibility(View.GONE);
                        }else if(collectList.get(position).getThemeType()==1){
                            holder.iconImage2.setVisibility(View.GONE);
                            holder.voiceImage2.setVisibility(View.VISIBLE);
                            holder.voiceText2.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.icon_customerservice).diskCacheStrategy(SOURCE).into(holder.voiceImage2);
                            if(collectList.get(position).getTotalMaterial()!=null){
                                holder.voiceText2.setText(collectList.get(position).getTotalMaterial()+"个语音");
                            }else{
                                holder.voiceText2.setText("");
                            }
                        }else if(collectList.get(position).getThemeType()==2){
                            holder.iconImage2.setVisibility(View.GONE);
                            holder.voiceImage2.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(SOURCE).into(holder.voiceImage2);
                            holder.voiceText2.setVisibility(View.VISIBLE);
                            if(collectList.get(position).getTotalMaterial()!=null){
                                holder.voiceText2.setText(collectList.get(position).getTotalMaterial()+"个视频");
                            }else{
                                holder.voiceText2.setText("");
                            }
                        }else if(collectList.get(position).getThemeType()==3){
                            holder.iconImage2.setVisibility(View.GONE);
                            holder.voiceImage2.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(SOURCE).into(holder.voiceImage2);
                            holder.voiceText2.setVisibility(View.VISIBLE);
                            if(collectList.get(position).getTotalMaterial()!=null){
                                holder.voiceText2.setText(collectList.get(position).getTotalMaterial()+"个视频");
                            }else{
                                holder.voiceText2.setText("");
                            }
                        }else if(collectList.get(position).getThemeType()==4){
                            holder.iconImage2.setVisibility(View.VISIBLE);
                            holder.voiceImage2.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(SOURCE).into(holder.voiceImage2);
                            holder.voiceText2.setVisibility(View.VISIBLE);
                            if(collectList.get(position).getTotalMaterial()!=null){
                                holder.voiceText2.setText(collectList.get(position).getTotalMaterial()+"个视频");
                            }else{
                                holder.voiceText2.setText("");
                            }
                        }
                    }
                }else if(collectList.get(position).getArticleType()==1){
                    holder.iconImage2.setVisibility(View.GONE);
                    holder.voiceImage2.setVisibility(View.GONE);
                    holder.voiceText2.setVisibility(View.GONE);
                }else if(collectList.get(position).getArticleType()==4){
                    holder.iconImage2.setVisibility(View.VISIBLE);
                    holder.voiceImage2.setVisibility(View.GONE);
                    holder.voiceText2.setVisibility(View.GONE);
                }else if(collectList.get(position).getArticleType()==0 || collectList.get(position).getArticleType()==2 || collectList.get(position).getArticleType()==3){
                    holder.iconImage2.setVisibility(View.GONE);
                    holder.voiceImage2.setVisibility(View.GONE);
                    holder.voiceText2.setVisibility(View.GONE);
                }else if (collectList.get(position).getArticleType()==7) {
                    holder.titleText3.setText(collectList.get(position).getTitle());
                    Glide.with(context).load(collectList.get(position).getLectureImg()).diskCacheStrategy(SOURCE).into(holder.headImage3);
                    holder.nameText3.setText(collectList.get(position).getLecture());
                    holder.countText3.setText(collectList.get(position).getReadCount()+"次收听");
                    holder.timeText3.setText(collectList.get(position).getDuration()+"");
                }else{
                    holder.iconImage2.setVisibility(View.GONE);
                    holder.voiceText2.setVisibility(View.GONE);
                    Glide.with(context).load(R.drawable.icon_customerservice).diskCacheStrategy(SOURCE).into(holder.voiceImage2);
                }
            }
        }else{
            // Lecture card for view type 3 and for -1. The head image loads through ImageLoader
            // with ImageUtils.headDisplayOptions rather than through Glide like the other cards.
            if(deleteVisible){
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }else{
                holder.deleteLayout.setVisibility(View.GONE);
            }
            holder.titleText3.setText(collectList.get(position).getTitle());
            ImageLoader.getInstance().displayImage(collectList.get(position).getHeadImg(), holder.headImage3, ImageUtils.headDisplayOptions());
            holder.nameText3.setText(collectList.get(position).getLecture());
            // readCount and duration are joined with strings, so the numbers show as plain digits
            // with no formatting; for example a duration of 125 shows as "125".
            holder.countText3.setText(collectList.get(position).getReadCount()+"次收听");
            holder.timeText3.setText(collectList.get(position).getDuration()+"");
        }

        // Delete controls go through the shared onClick to clickCallback, tagged with the
        // bind-time position. The setters run for every view type, so all three layouts must
        // contain both ids, since findViewById gives null for an id the layout lacks.
        holder.deleteLayout.setOnClickListener(this);
        holder.deleteLayout.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        holder.deleteButton.setTag(position);

        // The row layout gets its own listener instead of the shared one. It reads position as
        // captured at this bind, and the rl_mycollect_item id must exist in all three layouts for
        // this call to work.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as repeated are dropped, so a quick double tap
                // does not open two screens.
                if (!ClickThrottle.isRepeatedClick()){
                    Log.d("abcd6", "onClick: "+collectList.get(position).getFavorType()+"---"
                            +collectList.get(position).getArticleType());
                    // favorType 1 takes precedence over articleType, and productType 1 opens
                    // ExplosionDetailActivity while any other value opens the product detail page.
                    // After this branch articleType is unboxed, so a null one is caught first and
                    // opens nothing.
                    if (collectList.get(position).getFavorType() == 1) {
                    ProductDetailEntity detailEntity = new ProductDetailEntity();
                    // The product id is turned into a string by concatenation, whatever type
                    // getProductId returns, because ProductDetailEntity stores it as a string.
                    detailEntity.setProductId(collectList.get(position).getProductId()+"");
                        detailEntity.setProductType(collectList.get(position).getProductType());
                        if (detailEntity.getProductType()==1) {
                            ExplosionDetailActivity.launch(context, detailEntity.getProductId());
                        }else  {
                            ProductDetailPageActivity.start10(context, detailEntity);
                        }
                    }else if(collectList.get(position).getArticleType()==null){
                        // A null articleType opens nothing.
                    }else if(collectList.get(position).getArticleType()==0||collectList.get(position).getArticleType()==2||collectList.get(position).getArticleType()==3){
                        //文章类型点击


                        BrowserParamEntity paramEntity = new BrowserParamEntity();
                        // Articles of type 0, 2 and 3 open redirectUrl, while types 1 and 4 below
                        // open url and also set a title; the action bar is hidden in both.
                        paramEntity.setUrl(collectList.get(position).getRedirectUrl());
                        paramEntity.setShowActionBar(false);
                        BrowserActivity.start2(context, paramEntity);

                    } else if (collectList.get(position).getArticleType()==7) {
                        // No screen opens here directly. openPlayerDetail first fetches the player
                        // info and starts PlayerDetailActivity only from its success callback, so
                        // a failed request leaves the tap with no visible effect.
                        openPlayerDetail(collectList.get(position).getArticleId(),"");

                    }else if(collectList.get(position).getArticleType()==1||collectList.get(position).getArticleType()==4){
                        BrowserParamEntity paramEntity=new BrowserParamEntity();
                        paramEntity.setUrl(collectList.get(position).getUrl());
                        paramEntity.setTitle("视频详情");
                        paramEntity.setShowActionBar(false);
                        BrowserActivity.start2(context,paramEntity);
                    }else if(collectList.get(position).getArticleType()==5){
                        // articleType 5 builds the theme from the entry's own id, while the branch
                        // below parses articleId instead; the two fields are not interchangeable
                        // here.
                        ThemeListEntity entity=new ThemeListEntity();
                        entity.setId(collectList.get(position).getId());
                        VidioDetailInfoActivity.launch(context,entity);
                    }else{
                        ThemeListEntity entity=new ThemeListEntity();
                        // This branch covers articleType 6 and any value above 7. Integer.parseInt
                        // throws NumberFormatException for an articleId that is not a decimal
                        // integer, and that exception would leave this click handler.
                        entity.setId(Integer.parseInt(collectList.get(position).getArticleId()));
                        // themeType 0 opens the article theme screen, 1 the voice screen and 2 the
                        // video screen, while 3 and 4 open redirectUrl in the browser. Any other
                        // value opens nothing.
                        if(collectList.get(position).getThemeType()==0){
                            ArticleThemeDetailInfoActivity.start(context,entity);
                        }else if(collectList.get(position).getThemeType()==1){
                            VoiceDetailInfoActivity.open(context,entity);
                        }else if(collectList.get(position).getThemeType()==2){
                            VidioDetailInfoActivity.launch(context,entity);
                        }else if(collectList.get(position).getThemeType()==3||collectList.get(position).getThemeType()==4){
                            BrowserParamEntity paramEntity = new BrowserParamEntity();
                            paramEntity.setUrl(collectList.get(position).getRedirectUrl());
                            paramEntity.setTitle("");
                            paramEntity.setShowActionBar(false);
                            BrowserActivity.start2(context, paramEntity);
                        }
                    }
                    }
            }
        });
    }

    // The second argument is ignored; the request is always sent with an empty value.
    private void openPlayerDetail(final String itemId, String token) {
        // Success only counts when the wrapper and its result are non-null and status is 1; any
        // other reply is ignored. Of the two blocks below, the first needs both audios and theme
        // null and the second needs a theme, so a result with audios but no theme opens nothing.
        AgentApi.getAudioPlayerInfo(itemId, "", new ResponseCallback<SimpleJsonEntity<PlayerDetailEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PlayerDetailEntity> detailEntity) {
                if (detailEntity != null && detailEntity.getResult() != null && detailEntity.getStatus() == 1) {
                    // When a theme is present only the theme block runs, even if audios is null,
                    // so PlayerDetailActivity is started once.
                    if (detailEntity.getResult().getAudios() == null && detailEntity.getResult().getTheme() == null) {
                        // Opens the player with only audioId. The AppPreferences flags are written
                        // before startActivity, so they are already stored when the new activity
                        // starts.
                        if (collectList != null) {
                            Intent intent = new Intent(context, PlayerDetailActivity.class);
                            intent.putExtra("audioId", itemId);
                            Log.d("abcd6", "onClick2: "+itemId);
                            AppPreferences.getInstance().setAdater(1);
                            AppPreferences.getInstance().setBofangye(1);
                            AppPreferences.getInstance().setGonggong(0);
                            AppPreferences.getInstance().setGong(1);
                            AppPreferences.getInstance().setWuguangbo(1);
                            context.startActivity(intent);

                        }
                    }
                    // Passes the theme id twice: as a string extra next to audioId, and as the
                    // stored ThemeId preference. The Adater flag is set to 0 here, against 1 in
                    // the audio-only block.
                    if (detailEntity.getResult().getTheme() != null ) {
                        if (collectList != null) {
                            Intent intent = new Intent(context, PlayerDetailActivity.class);
                            intent.putExtra("themeId", detailEntity.getResult().getTheme().getId()+"");
                            intent.putExtra("audioId", itemId);
                            Log.d("abcd6", "onClick3: "+itemId);
                            AppPreferences.getInstance().setAdater(0);
                            AppPreferences.getInstance().setBofangye(1);
                            AppPreferences.getInstance().setGonggong(0);
                            AppPreferences.getInstance().setThemeId(detailEntity.getResult().getTheme().getId());
                            context.startActivity(intent);

                        }
                    }
                }
            }

            // Failures are dropped without logging or user feedback.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those whose null articleType makes getItemViewType return
        // -1; they are shown with the lecture layout.
        return collectList.size();
    }

    @Override
    public void onClick(View v) {
        // Shared handler for row roots, delete layouts and delete buttons. Receivers tell these
        // apart by the view passed in and read the position from its tag.
        clickCallback.click(v);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so it goes on to default handling.
        return false;
    }

    /**
     * One holder class serves all three layouts by looking up every id. Ids missing from the
     * inflated layout leave their fields null, so each bind branch touches only its own layout's
     * fields, plus the row and delete views used for every type.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout itemLayout;
        //1
        private ImageView itemImage;
        private TextView titleText1,contentText1,amountText;
        private ImageView praiseIcon1,praiseIcon2,praiseIcon3,praiseIcon4,praiseIcon5;
        //2
        private ImageView imageItem2,iconImage2,voiceImage2;
        private TextView titleText2,contentText2,voiceText2;
        //3
        private ImageView headImage3,playImage3;
        private TextView titleText3,nameText3,countText3,timeText3;
        //delete
        private Button deleteButton;
        private LinearLayout deleteLayout;


        public ItemViewHolder(View itemView) {
            super(itemView);
            // The row layout, delete button and delete layout are the only views used by every
            // view type.
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.rl_mycollect_item);
            itemImage=(ImageView)itemView.findViewById(R.id.img_item_mycollect);
            titleText1=(TextView)itemView.findViewById(R.id.tv_item_mycollect1_title);
            contentText1=(TextView)itemView.findViewById(R.id.tv_item_mycollect1_content);
            amountText=(TextView)itemView.findViewById(R.id.tv_item_mycollect1_amount);
            praiseIcon1=(ImageView)itemView.findViewById(R.id.img_item_mycollect1_praise1);
            praiseIcon2=(ImageView)itemView.findViewById(R.id.img_item_mycollect1_praise2);
            praiseIcon3=(ImageView)itemView.findViewById(R.id.img_item_mycollect1_praise3);
            praiseIcon4=(ImageView)itemView.findViewById(R.id.img_item_mycollect1_praise4);
            praiseIcon5=(ImageView)itemView.findViewById(R.id.img_item_mycollect1_praise5);

            imageItem2=(ImageView)itemView.findViewById(R.id.img_item_mycollect2);
            iconImage2=(ImageView)itemView.findViewById(R.id.img_item_mycollect2_icon);
            voiceImage2=(ImageView)itemView.findViewById(R.id.img_item_mycollect2_voice);
            titleText2=(TextView)itemView.findViewById(R.id.tv_item_mycollect2_title);
            contentText2=(TextView)itemView.findViewById(R.id.tv_item_mycollect2_content);
            voiceText2=(TextView)itemView.findViewById(R.id.tv_item_mycollect2_voice);

            headImage3=(ImageView)itemView.findViewById(R.id.img_item_mycollect3_head);
            titleText3=(TextView)itemView.findViewById(R.id.tv_item_mycollect3_title);
            nameText3=(TextView)itemView.findViewById(R.id.tv_item_mycollect3_name);
            countText3=(TextView)itemView.findViewById(R.id.tv_item_mycollect3_num);
            timeText3=(TextView)itemView.findViewById(R.id.tv_item_mycollect3_time);
            playImage3=(ImageView)itemView.findViewById(R.id.img_item_mycollect3_play);
            deleteButton=(Button)itemView.findViewById(R.id.btnDelete);
            deleteLayout=(LinearLayout) itemView.findViewById(R.id.ll_item_mycollect_delete);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // favorType 1 always gives 1, whatever the articleType. Otherwise articleType 0 to 6 gives
        // 2, and 7 or any other non-null value gives 3. A null articleType leaves the switch
        // without a return and gives -1. For example favorType 0 with articleType 5 gives 2, and
        // articleType 9 gives 3.
        switch (collectList.get(position).getFavorType()){
            case 1:
                return 1;
            default:
                if(collectList.get(position).getArticleType()!=null){
                    switch (collectList.get(position).getArticleType()){
                        case 0:
                            return 2;
                        case 1:
                            return 2;
                        case 2:
                            return 2;
                        case 3:
                            return 2;
                        case 4:
                            return 2;
                        case 5:
                            return 2;
                        case 6:
                            return 2;
                        case 7:
                            return 3;
                        default:
                            return 3;
                    }
                }
        }
        return -1;
    }


    /**
     * Stores the listener for later use; it is separate from the ItemClickCallback that the click
     * handlers call.
     */
    public void setActionListener(OnItemActionListener listener){
        actionListener=listener;
    }

    public interface OnItemActionListener{
        void onItemClick(View v);
        void onItemLongClick(View v);
    }

}
