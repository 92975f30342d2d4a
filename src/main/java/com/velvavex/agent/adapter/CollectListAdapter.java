/*
 * Shows a list of saved favorites in a RecyclerView, using three row layouts, and opens a matching
 * detail screen when a row is tapped. getItemViewType sorts each entry by favorType and
 * articleType into product rows (1), article rows (2) or lecture rows (3, plus the -1 given to a
 * null articleType). onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the single ItemViewHolder class, whose fields cover all three layouts. A tap on a row's item
 * layout passes ClickThrottle and then opens a product page, a browser screen or a theme detail
 * activity; for articleType 7 it first calls loadPlayerDetail, whose network reply starts the
 * player. Row roots and delete controls send their clicks to the ClickHandler given at
 * construction instead, and the showDelete flag decides on each bind whether the delete area is
 * visible.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;


/**
 * The adapter is also the click and long-click listener for every row root and for each row's
 * delete layout and delete button, so all of those events arrive in onClick and onLongClick below.
 */
public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.ItemViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives each click that reaches the adapter's own onClick: a row's root view, its delete
     * layout or its delete button. For the two delete views, the view's tag is the position it was
     * last bound to.
     */
    public interface ClickHandler {
        void click(View v);
    }

    /**
     * Listener type held by setItemClickListener and returned by getItemClickListener; its single
     * call takes an adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Listener type held by setChildClickListener, with separate calls for a click and a long
     * click on a child view.
     */
    public interface OnItemChildClickListener {
        void onChildClick(View childView);

        void onChildLongClick(View childView);
    }

    /**
     * Used to inflate rows, as the Glide request scope and for every startActivity call, including
     * those made later from the network callback.
     */
    private Context context;
    /**
     * Held by reference, not copied. getItemCount, getItemViewType, the binds and the tap handlers
     * all index into it, so it must be non-null, and the adapter must be notified after the caller
     * changes it.
     */
    private List<MyCollectListEntity> items;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener childClickListener = null;
    // 用来点击事件的回调
    private ClickHandler clickHandler;
            /**
             * Read on every bind. When it is true, each row's delete layout is VISIBLE; when it is
             * false, the layout is GONE, so it takes up no space.
             */
            private boolean showDelete;

    /**
     * clickHandler must be non-null, because onClick calls it without a check.
     */
    public CollectListAdapter(Context context, List<MyCollectListEntity> items, ClickHandler clickHandler,boolean showDelete) {
        this.context = context;
        this.items = items;
        this.clickHandler = clickHandler;
        this.showDelete=showDelete;
    }

    /**
     * Asks AgentApi for the player details of one entry id. The request is asynchronous, so the
     * player screen opens only later, from the callback, and only on a status-1 reply. The
     * AppPreferences flags are written before startActivity, so they are already stored when the
     * new screen is launched.
     */
    private void loadPlayerDetail(final String id, final String audiosUrl) {
        AgentApi.getPlayerDetail(id, "", new ResponseCallback<SimpleJsonEntity<PlayerDetailEntity>>() {

            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<PlayerDetailEntity> response) {
                // A missing body or missing result ends the callback here, and no screen opens.
                if (response == null || response.getResult() == null) {
                    return;
                }
                // Only status 1 counts as success. Any other status is dropped without feedback.
                if (response.getStatus() != 1) {

                } else {
                    // A response with null audios and a non-null theme is left to the theme check
                    // below, so PlayerDetailActivity starts once with the theme branch's
                    // preference values.
                    if (response.getResult().getAudios() == null && response.getResult().getTheme() == null) {
                        // The single-audio intent carries only the audio id, with the single-audio
                        // flag set to 1. The check on items only requires the adapter to still
                        // hold a list; the intent does not read from it.
                        if (items != null) {
                            Intent intent = new Intent(context, PlayerDetailActivity.class);
                            intent.putExtra("audioId", id);
                            Log.d("abcd6", "onClick2: "+id);
                            AppPreferences.getInstance().setSingleAudioFlag(1);
                            AppPreferences.getInstance().setPlayerStartFlag(1);
                            AppPreferences.getInstance().setPlayPosition(0);
                            AppPreferences.getInstance().setAudioPlayFlag(1);
                            AppPreferences.getInstance().setAudioDetailFlag(1);
                             context.startActivity(intent);
                        }
                    }
                    // A non-null theme starts the theme variant whatever audios holds. Its
                    // single-audio flag is 0, and the theme id goes into both the extras and the
                    // preferences. Traced: audios present with a null theme passes neither check,
                    // so nothing starts.
                    if (response.getResult().getTheme() == null) {

                    } else {
                        if (items != null) {
                            Intent intent = new Intent( context, PlayerDetailActivity.class);
                            intent.putExtra("themeId", "" + response.getResult().getTheme().getId());
                            intent.putExtra("audioId", id);
                            Log.d("abcd6", "onClick3: "+id);
                            AppPreferences.getInstance().setSingleAudioFlag(0);
                            AppPreferences.getInstance().setPlayerStartFlag(1);
                            AppPreferences.getInstance().setPlayPosition(0);
                            AppPreferences.getInstance().setThemeId(response.getResult().getTheme().getId());
                             context.startActivity(intent);
                        }
                    }

                }
            }

            // On a failed request, no screen opens and the user sees no message.
            @Override
            public void onFailure(int code, Header[] headers, Throwable throwable, String rawJsonData) {

            }
        });
    }

    /**
     * Returns the listener last passed to setItemClickListener, or null if none was set.
     */
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Branches on the holder's view type rather than on the entry, so getItemViewType and
     * onCreateViewHolder must agree. The -1 type falls to the last branch, like type 3. After the
     * type branch, every row gets its delete wiring and item-layout tap handler, whatever its
     * type.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            if(showDelete){
                holder.deleteLayout.setVisibility(View.VISIBLE);}
                else {
                    holder.deleteLayout.setVisibility(View.GONE);
            }
            // Product rows show the image, name, comment and amount straight from the entry.
            // DiskCacheStrategy.SOURCE makes Glide keep the original downloaded data on disk.
            Glide.with(context).load(items.get(position).getAndroidImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);
            holder.title.setText(items.get(position).getProductName());
            holder.content.setText(items.get(position).getComment());
            holder.amount.setText(items.get(position).getAmount());
            // recommands sets how many of the five stars are highlighted, counting from the left.
            // For example, 3 highlights stars 1 to 3 and greys stars 4 and 5. A value outside 0 to
            // 5 matches no case and leaves all five star views as they were.
            switch (items.get(position).getRecommands()) {
                case 0:
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon1);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon2);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon3);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon4);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon5);
                    break;
                case 1:
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon1);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon2);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon3);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon4);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon5);
                    break;
                case 2:
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon1);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon2);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon3);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon4);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon5);
                    break;
                case 3:
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon1);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon2);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon3);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon4);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon5);
                    break;
                case 4:
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon1);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon2);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon3);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon4);
                    Glide.with(context).load(R.drawable.icons_star_grey).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon5);
                    break;
                case 5:
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon1);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon2);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon3);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon4);
                    Glide.with(context).load(R.drawable.icon_collection_hl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.praiseIcon5);
                    break;
            }

        } else if (holder.getItemViewType() == 2) {
            // Article rows: the delete area follows showDelete here too.
            if(showDelete) {
          holder.deleteLayout.setVisibility(View.VISIBLE);
        }else{
          holder.deleteLayout.setVisibility(View.GONE);
      }
            // The article image comes from headImg, and the title and short title fill the two
            // text views.
            Glide.with(context).load(items.get(position).getHeadImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.articleImage);
            holder.articleTitle.setText(items.get(position).getTitle());
            holder.articleContent.setText(items.get(position).getShortTitle());
            if (items.get(position).getArticleType() != null) {
                // Type 5 shows the type icon and a video count. A null totalMaterial clears the
                // text, so the row never shows "null" before the suffix; for example, a
                // totalMaterial of 12 shows "12个视频".
                if (items.get(position).getArticleType() == 5) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.voiceIcon);
                    holder.voiceCount.setVisibility(View.VISIBLE);
                    if (items.get(position).getTotalMaterial() != null)
                        holder.voiceCount.setText(items.get(position).getTotalMaterial() + "个视频");
                    else
                        holder.voiceCount.setText("");
                } else if (items.get(position).getArticleType() == 6) {
                    // For articleType 6, themeType chooses the icons. 0 hides all three views. 1
                    // loads the customer-service icon with a voice-count suffix. 2 and 3 load the
                    // video icon with the type icon hidden. 4 also shows the type icon. A null or
                    // other themeType touches none of these views.
                    if (items.get(position).getThemeType() != null) {
                        if (items.get(position).getThemeType() == 0) {
                            holder.typeIcon.setVisibility(View.GONE);
                            holder.voiceIcon.setVisibility(View.GONE);
                            holder.voiceCount.setVisibility(View.GONE);
                        } else if (items.get(position).getThemeType() == 1) {
                            holder.typeIcon.setVisibility(View.GONE);
                            holder.voiceCount.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.icon_customerservice).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.voiceIcon);
                            if (items.get(position).getTotalMaterial() != null)
                                holder.voiceCount.setText(items.get(position).getTotalMaterial() + "个语音");
                            else
                                holder.voiceCount.setText("");
                        } else if (items.get(position).getThemeType() == 2) {
                            holder.typeIcon.setVisibility(View.GONE);
                            Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.voiceIcon);
                            holder.voiceCount.setVisibility(View.VISIBLE);
                            if (items.get(position).getTotalMaterial() != null)
                                holder.voiceCount.setText(items.get(position).getTotalMaterial() + "个视频");
                            else
                                holder.voiceCount.setText("");
                        } else if (items.get(position).getThemeType() == 3) {
                            holder.typeIcon.setVisibility(View.GONE);
                            Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.voiceIcon);
                            holder.voiceCount.setVisibility(View.VISIBLE);
                            if (items.get(position).getTotalMaterial() != null)
                                holder.voiceCount.setText(items.get(position).getTotalMaterial() + "个视频");
                            else
                                holder.voiceCount.setText("");
                        } else if (items.get(position).getThemeType() == 4) {
                            holder.typeIcon.setVisibility(View.VISIBLE);
                            Glide.with(context).load(R.drawable.icon_video).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.voiceIcon);
                            holder.voiceCount.setVisibility(View.VISIBLE);
                            if (items.get(position).getTotalMaterial() != null)
                                holder.voiceCount.setText(items.get(position).getTotalMaterial() + "个视频");
                            else
                                holder.voiceCount.setText("");
                        }
                    }
                } else if (items.get(position).getArticleType() == 1) {
                    // Types 1, 0, 2 and 3 hide the type icon, icon and count. Type 4 below keeps
                    // only the type icon visible.
                    holder.typeIcon.setVisibility(View.GONE);
                    holder.voiceIcon.setVisibility(View.GONE);
                    holder.voiceCount.setVisibility(View.GONE);
                } else if (items.get(position).getArticleType() == 4) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.voiceIcon.setVisibility(View.GONE);
                    holder.voiceCount.setVisibility(View.GONE);
                } else if (items.get(position).getArticleType() == 0 || items.get(position).getArticleType() == 2 || items.get(position).getArticleType() == 3) {
                    holder.typeIcon.setVisibility(View.GONE);
                    holder.voiceIcon.setVisibility(View.GONE);
                    holder.voiceCount.setVisibility(View.GONE);
                } else if (items.get(position).getArticleType() == 7) {
                    holder.lectureTitle.setText(items.get(position).getTitle());
                    Glide.with(context).load(items.get(position).getLectureImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.headImage);
                    holder.lectureName.setText(items.get(position).getLecture());
                    holder.readCount.setText(items.get(position).getReadCount() + "次收听");
                    holder.duration.setText(items.get(position).getDuration() + "");
                } else {
                    holder.typeIcon.setVisibility(View.GONE);
                    holder.voiceCount.setVisibility(View.GONE);
                    Glide.with(context).load(R.drawable.icon_customerservice).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.voiceIcon);
                }
            }
        } else {
            // Lecture rows. This branch also serves the -1 type of entries whose articleType is
            // null.
            if(showDelete) {
            holder.deleteLayout.setVisibility(View.VISIBLE);
        }else{
            holder.deleteLayout.setVisibility(View.GONE);
        }
            holder.lectureTitle.setText(items.get(position).getTitle());
            // This head image goes through Universal Image Loader with the shared display options
            // from ImageUtils, unlike the Glide loads in the other branches.
            ImageLoader.getInstance().displayImage(items.get(position).getHeadImg(), holder.headImage, ImageUtils.getDisplayOptions());
            holder.lectureName.setText(items.get(position).getLecture());
            holder.readCount.setText(items.get(position).getReadCount() + "次收听");
            // Appending "" turns the duration into text, so setText treats it as characters and
            // not as a resource id.
            holder.duration.setText(items.get(position).getDuration() + "");
        }

        // Both delete views report to this adapter's onClick and are tagged with the bound
        // position as an Integer. That lets the ClickHandler tell which row was hit. The tags are
        // reset on every bind, so recycled views never keep an old position.
        holder.deleteLayout.setOnClickListener(this);
        holder.deleteLayout.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        holder.deleteButton.setTag(position);
        // The item layout gets its own listener, so taps on it are handled here rather than by the
        // ClickHandler. The handler captures the position from bind time, so after inserts or
        // removals the rows must be rebound for a tap to read the right entry.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickThrottle reports as repeated is dropped before any logging or
                // navigation.
                if (ClickThrottle.isRepeatedClick()) {
                    return;
                }
                Log.d("abcd6", "onClick: "+ items.get(position).getFavorType()+"---"+ items.get(position).getArticleType());
                // favorType 1 marks a product favorite and is routed by productType. Every other
                // entry is routed by articleType. Product type 1 opens ExplosionDetailActivity
                // with the id alone, while other product types hand the whole ProductDetailEntity
                // to ProductDetailPageActivity.
                if (items.get(position).getFavorType() == 1) {
                    ProductDetailEntity item = new ProductDetailEntity();
                    item.setProductId(""+ items.get(position).getProductId());
                    item.setProductType( items.get(position).getProductType());
                    if (item.getProductType() == 1) {
                        ExplosionDetailActivity.launch(context, item.getProductId());
                    } else {
                        ProductDetailPageActivity.start(context, item);
                    }
                } else if (items.get(position).getArticleType() == null) {
                    // A null articleType has no screen to open, so the tap does nothing.
                } else if ( items.get(position).getArticleType() == 0 ||  items.get(position).getArticleType() == 2 ||  items.get(position).getArticleType() == 3) {
                    // articleTypes 0, 2 and 3 open the entry's redirectUrl in BrowserActivity with
                    // the action bar hidden and no title set.
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl( items.get(position).getRedirectUrl());
                    param.setShowActionBar(false);
                    BrowserActivity.start(context, param);
                }
                else if ( items.get(position).getArticleType() == 7) {
                    // articleType 7 opens nothing directly. It sends the player-detail request,
                    // and the player screen appears only if that reply succeeds. The tap itself
                    // gives no immediate response.
                    loadPlayerDetail( items.get(position).getArticleId(), "");
                }else if ( items.get(position).getArticleType() == 1 ||  items.get(position).getArticleType() == 4) {
                    // Types 1 and 4 use url rather than redirectUrl, with a fixed video-detail
                    // title.
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl( items.get(position).getUrl());
                    param.setTitle("视频详情");
                    param.setShowActionBar(false);
                    BrowserActivity.start(context, param);
                } else if ( items.get(position).getArticleType() == 5) {
                    // Type 5 passes the entry's own id. The themed branch below parses articleId
                    // instead.
                    ThemeListEntity item = new ThemeListEntity();
                    item.setId( items.get(position).getId());
                    VidioDetailInfoActivity.launch(context, item);
                } else {
                    // Type 6, and any articleType above 7, land here.
                    ThemeListEntity item = new ThemeListEntity();
                    // articleId must be a decimal int string, because Integer.parseInt throws
                    // NumberFormatException for anything else, null included. The parse runs
                    // before the themeType check, so it happens even when no screen will open.
                    item.setId(Integer.parseInt( items.get(position).getArticleId()));
                    // A null theme type, or one outside 0 to 4, matches no branch, so the tap does nothing.
                    if (items.get(position).getThemeType() == null) {
                    } else if (items.get(position).getThemeType() == 0) {
                        ArticleThemeDetailInfoActivity.start(context, item);
                    } else if (items.get(position).getThemeType() == 1) {
                        VoiceDetailInfoActivity.open(context, item);
                    } else if (items.get(position).getThemeType() == 2) {
                        VidioDetailInfoActivity.launch(context, item);
                    } else if (items.get(position).getThemeType() == 3||items.get(position).getThemeType() == 4) {
                        // Theme types 3 and 4 open redirectUrl in the browser with an empty title
                        // and the action bar hidden.
                        BrowserParamEntity param = new BrowserParamEntity();
                        param.setUrl(items.get(position).getRedirectUrl());
                        param.setTitle("");
                        param.setShowActionBar(false);
                        BrowserActivity.start(context, param);
                    }
                }
            }
        });
    }

    /**
     * Any type other than 1 or 2 inflates the lecture layout, including 3 and the -1 returned for
     * a null articleType. Each root view gets this adapter as its click and long-click listener.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, since RecyclerView attaches rows itself.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_mycollect1, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_mycollect2, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_mycollect3, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }

    }

    /**
     * An empty list shows no rows; a null list would throw here.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * favorType 1 takes priority: a product favorite is type 1 whatever its articleType. A
     * non-null articleType from 0 to 6 gives 2, while 7 and any other non-null value give 3. A
     * null articleType gives -1. For example, favorType 0 with articleType 6 gives 2, and
     * articleType 9 gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getFavorType() == 1)
            return 1;
        else if (items.get(position).getArticleType() != null) {
            if (items.get(position).getArticleType() == 0)
                return 2;
            else if (items.get(position).getArticleType() == 1)
                return 2;
            else if (items.get(position).getArticleType() == 2)
                return 2;
            else if (items.get(position).getArticleType() == 3)
                return 2;
            else if (items.get(position).getArticleType() == 4)
                return 2;
            else if (items.get(position).getArticleType() == 5)
                return 2;
            else if (items.get(position).getArticleType() == 6)
                return 2;
            else if (items.get(position).getArticleType() == 7)
                return 3;
            return 3;
        }
        return -1;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setChildClickListener(OnItemChildClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * Passes every click registered with this adapter to the ClickHandler unchanged; the handler
     * decides from the view and its tag what to do.
     */
    @Override
    public void onClick(View v) {
        clickHandler.click(v);
    }

    /**
     * Returning false leaves the long press unconsumed, so releasing the press can still produce a
     * normal click.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * One holder class serves all three layouts. findViewById returns null for ids a layout lacks,
     * so only the group for the row's type and the shared item and delete views are guaranteed to
     * be found. Being an inner class, each holder keeps a reference to the adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        //1
        private RelativeLayout itemLayout;
        private ImageView image;
        private TextView title;
        private TextView content;
        private TextView amount;
        /**
         * The five star slots filled by the recommands switch, from left to right.
         */
        private ImageView praiseIcon1;
        private ImageView praiseIcon2;
        private ImageView praiseIcon3;
        private ImageView praiseIcon4;
        private ImageView praiseIcon5;
        //2
        private ImageView articleImage;
        /**
         * Their visibility and images depend on articleType and themeType, and some cases leave
         * some of them untouched, so a recycled holder can keep settings from its previous row.
         */
        private ImageView typeIcon;
        private ImageView voiceIcon;
        private TextView articleTitle;
        private TextView articleContent;
        private TextView voiceCount;
        //3
        private ImageView headImage;
        /**
         * Filled from title, lecture, readCount and duration; the count gets a listening-count
         * suffix.
         */
        private TextView lectureTitle;
        private TextView lectureName;
        private TextView readCount;
        private TextView duration;
        private ImageView playIcon;
/**
 * Like itemLayout, the delete button and delete layout are used on every bind whatever the row
 * type, so all three row layouts must contain rl_mycollect_item, btnDelete and
 * ll_item_mycollect_delete.
 */
private  Button deleteButton;
private LinearLayout deleteLayout;

        /**
         * Looks up every view once when the holder is created, so later binds only set values and
         * never search the view tree.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            //1
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_mycollect_item);
            image = (ImageView) itemView.findViewById(R.id.img_item_mycollect);
            title = (TextView) itemView.findViewById(R.id.tv_item_mycollect1_title);
            content = (TextView) itemView.findViewById(R.id.tv_item_mycollect1_content);
            amount = (TextView) itemView.findViewById(R.id.tv_item_mycollect1_amount);
            praiseIcon1 = (ImageView) itemView.findViewById(R.id.img_item_mycollect1_praise1);
            praiseIcon2 = (ImageView) itemView.findViewById(R.id.img_item_mycollect1_praise2);
            praiseIcon3 = (ImageView) itemView.findViewById(R.id.img_item_mycollect1_praise3);
            praiseIcon4 = (ImageView) itemView.findViewById(R.id.img_item_mycollect1_praise4);
            praiseIcon5 = (ImageView) itemView.findViewById(R.id.img_item_mycollect1_praise5);

            //2
            articleImage = (ImageView) itemView.findViewById(R.id.img_item_mycollect2);
            typeIcon = (ImageView) itemView.findViewById(R.id.img_item_mycollect2_icon);
            voiceIcon = (ImageView) itemView.findViewById(R.id.img_item_mycollect2_voice);
            articleTitle = (TextView) itemView.findViewById(R.id.tv_item_mycollect2_title);
            articleContent = (TextView) itemView.findViewById(R.id.tv_item_mycollect2_content);
            voiceCount = (TextView) itemView.findViewById(R.id.tv_item_mycollect2_voice);
            //3
            headImage = (ImageView) itemView.findViewById(R.id.img_item_mycollect3_head);
            lectureTitle = (TextView) itemView.findViewById(R.id.tv_item_mycollect3_title);
            lectureName = (TextView) itemView.findViewById(R.id.tv_item_mycollect3_name);
            readCount = (TextView) itemView.findViewById(R.id.tv_item_mycollect3_num);
            duration = (TextView) itemView.findViewById(R.id.tv_item_mycollect3_time);
            playIcon = (ImageView) itemView.findViewById(R.id.img_item_mycollect3_play);
            deleteButton=(Button)itemView.findViewById(R.id.btnDelete);
            deleteLayout=(LinearLayout)itemView.findViewById(R.id.ll_item_mycollect_delete);
        }
    }
}
