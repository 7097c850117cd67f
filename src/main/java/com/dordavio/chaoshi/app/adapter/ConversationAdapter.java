package com.dordavio.chaoshi.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.tencentim.model.ChatItem;
import com.dordavio.chaoshi.app.tencentim.utils.TimeFormatter;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation rows. The name and avatar come from the matching TIMUserProfile when there is one;
 * otherwise they come from the ChatItem.
 */
public class ConversationAdapter extends ArrayAdapter<ChatItem> {

	private View currentView;
	private ViewHolder viewHolder;
	private int layoutResId;
	
	/**
	 * Stores the given list itself, not a copy. It must not be null, because getView iterates it.
	 */
	private List<TIMUserProfile> userProfiles = new ArrayList<TIMUserProfile>();
	
	public void setUserProfiles(List<TIMUserProfile> userProfiles) {
		this.userProfiles = userProfiles;
	}

	public ConversationAdapter(Context context, int textViewResourceId, List<ChatItem> dataSource) {
		super(context, textViewResourceId, dataSource);
		this.layoutResId = textViewResourceId;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the ViewHolder attached as its tag when the row was created.
		if (convertView != null) {
			currentView = convertView;
			viewHolder = (ViewHolder) currentView.getTag();
		} else {
			currentView = LayoutInflater.from(getContext()).inflate(layoutResId,null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) currentView.findViewById(R.id.name);
			viewHolder.avatarView = (CircleImageView) currentView.findViewById(R.id.avatar);
			viewHolder.lastMessageView = (TextView) currentView.findViewById(R.id.last_message);
			viewHolder.timeView = (TextView) currentView.findViewById(R.id.message_time);
			viewHolder.unreadView = (TextView) currentView.findViewById(R.id.unread_num);
			currentView.setTag(viewHolder);
		}
        
		ChatItem conversation = getItem(position);
        
        String name = ""; 
        String avatarUrl = ""; 
        for(int i = 0; i < userProfiles.size(); i++){
        	TIMUserProfile profile = userProfiles.get(i);
        	// Identifiers are compared after trimming both sides, and the first match wins.
        	if(profile.getIdentifier().trim().equals(conversation.getIdentifier().trim())){
        		name = profile.getNickName();
        		avatarUrl = profile.getFaceUrl();
        		break;
        	}
        }
        viewHolder.nameView.setText(StringUtils.isEmpty(name) ? conversation.getName() : name);
        
		// The default avatar is set first so a recycled row does not keep the previous user's
		// picture.
		viewHolder.avatarView.setImageResource(conversation.getAvatarRes());
  
        if (!StringUtils.isEmpty(avatarUrl)) {// 设置用户头像
			avatarUrl = StringUtils.isEmpty(avatarUrl) ? "" : avatarUrl;
			loadAvatar(viewHolder.avatarView, getContext(), avatarUrl, false);
		} else {
			viewHolder.avatarView.setImageResource(conversation.getAvatarRes());
		}
 
        viewHolder.lastMessageView.setText(conversation.getLastMessageSummary());
        viewHolder.timeView.setText(TimeFormatter.format(conversation.getLastMessageTime()));
		long unreadCount = conversation.getUnreadCount();// 未读消息条数
		// 指定消息的红点数值展示效果
		if (unreadCount <= 0) {
			viewHolder.unreadView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.unreadView.setVisibility(View.VISIBLE);
			String showStr = String.valueOf(unreadCount);
			if(unreadCount < 10){
				viewHolder.unreadView.setBackground(getContext().getResources().getDrawable(R.drawable.point1));
			} else {
				viewHolder.unreadView.setBackground(getContext().getResources().getDrawable(R.drawable.point2));
				if(unreadCount > 99){
					showStr = getContext().getResources().getString(R.string.time_more);
				}
			}
			viewHolder.unreadView.setText(showStr);
		}
        
        return currentView;  
    }
	
	/**
	 * Integer.MIN_VALUE is Glide's original-size value, so the bitmap is not scaled to the view.
	 * head_other is shown while loading and on failure.
	 */
	private void loadAvatar( final  CircleImageView avatarView, Context context,
			String avatarUrl, boolean isCacheInMemory) {
		final String url = avatarUrl;
		Glide.with(context).load(url).asBitmap()
				.placeholder(R.drawable.head_other).error(R.drawable.head_other)
				.into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
					@Override
					public void onResourceReady(Object arg0, GlideAnimation arg1) {
						this.showBitmap((Bitmap) arg0, arg1);
					}

					public void showBitmap(Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {
						avatarView.setImageBitmap(resource);
					}
				});
	}

	public class ViewHolder {

		public TextView nameView;
        public CircleImageView avatarView;        
        public TextView lastMessageView;
        public TextView timeView;
        public TextView unreadView;
	}

}
