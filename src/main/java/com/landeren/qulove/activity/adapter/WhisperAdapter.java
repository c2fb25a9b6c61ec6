/*
 * Binds Article entries to rows with title, content passed through FaceUtil, time, browse and
 * review counts, author info and a voice player, keeping at most one row marked as playing. Play
 * state lives on each Article, not in the view. getView sets the player to playing or stopped from
 * isPlayStatus. A click flips the state through resetPlayInfo. When playback ends or fails, the
 * listener clears the flag and refreshes the list, so recycled rows show the right state after
 * scrolling.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.emoji.FaceUtil;
import com.landeren.qulove.R;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.utils.voicemanager.VoiceError;
import com.landeren.qulove.utils.voicemanager.VoiceListener;
import com.landeren.qulove.utils.voicemanager.VoiceTask;
import com.landeren.qulove.widget.VoiceframeLayout;

public class WhisperAdapter extends BaseAdapter<Article> {
	private ViewHolder holder;

	public WhisperAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.whisper_item_layout, null);
			holder.img_cover = getViewById(convertView, R.id.img_cover);
			holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
			holder.tv_level = getViewById(convertView, R.id.tv_level);
			holder.layout_voice = getViewById(convertView, R.id.layout_voice);
			holder.tv_item_title = getViewById(convertView, R.id.tv_item_title);
			holder.tv_item_content = getViewById(convertView,
					R.id.tv_item_content);
			holder.tv_item_time = getViewById(convertView, R.id.tv_item_time);
			holder.tv_item_brower = getViewById(convertView,
					R.id.tv_item_brower);
			holder.tv_item_review = getViewById(convertView,
					R.id.tv_item_review);
			holder.layout_line = getViewById(convertView, R.id.layout_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Article bean = dataSet.get(position);
		holder.tv_item_title.setText(bean.getTitle());
		holder.tv_item_content.setText(FaceUtil.getInstace(mContext)
				.getExpressionString(mContext, bean.getContent()));
		holder.tv_item_time.setText(bean.getTimeAgo());
		holder.tv_item_brower.setText(bean.getBrowerNum());
		holder.tv_item_review.setText(bean.getReviewnum());

		// Level, name and head image come from the article's user, and are cleared without one.
		if (bean.getUser() != null) {
			holder.tv_level.setText(bean.getUser().getUserLevel());
			holder.tv_item_name.setText(bean.getUser().getNickName());
			GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(),
					holder.img_cover);
		} else {
			holder.tv_level.setText("");
			holder.tv_item_name.setText("");
			GlideUtils.clear(holder.img_cover);
		}
		// Only row 0 hides layout_line, and rows 1 onward show it.
		if (position == 0) {
			holder.layout_line.setVisibility(View.GONE);
		} else {
			holder.layout_line.setVisibility(View.VISIBLE);
		}
		// Example: if the article at position 3 has playStatus true, its row is drawn playing and
		// all others stopped, since resetPlayInfo leaves at most one flag set.
		if (bean.isPlayStatus()) {
			holder.layout_voice.setPlaying(holder.layout_voice);
		} else {
			holder.layout_voice.setStop(holder.layout_voice);
		}

		holder.layout_voice.setTag(bean);
		holder.layout_voice
				.setOnVoicelistener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Article article = (Article) v.getTag();

						// Both branches go through resetPlayInfo first, which clears every flag
						// and refreshes the list, so starting a clip marks any other playing row
						// as stopped.
						if (article.isPlayStatus()) {
							resetPlayInfo(article, false);
							((VoiceframeLayout) v).stop();
						} else {
							resetPlayInfo(article, true);
							((VoiceframeLayout) v).play(article,
									new VoiceListener() {

										@Override
										public void onCompleted(VoiceTask task) {
											// The flag is cleared on completion or on error and
											// the list refreshed, so the row returns to its
											// stopped look.
											article.setPlayStatus(false);
											notifyDataSetChanged();
										}

										@Override
										public void onError(VoiceTask task,
												VoiceError error) {
											super.onError(task, error);
											article.setPlayStatus(false);
											notifyDataSetChanged();
										}
									});
						}
					}
				});
		return convertView;
	}

	/**
	 * Clears the play flag on every article, then sets the given one to playStatus and calls
	 * notifyDataSetChanged; with false, nothing is left playing. Null or empty data skips the
	 * loop, and a null article only clears.
	 */
	private void resetPlayInfo(Article article, boolean playStatus) {
		if (dataSet != null && dataSet.size() > 0) {
			for (Article article2 : dataSet) {
				article2.setPlayStatus(false);
			}
		}
		if (article != null) {
			article.setPlayStatus(playStatus);
		}
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView img_cover;
		TextView tv_item_name;
		TextView tv_item_title;
		TextView tv_item_content;
		TextView tv_level;
		TextView tv_item_time;
		TextView tv_item_brower;
		TextView tv_item_review;
		VoiceframeLayout layout_voice;
		LinearLayout layout_line;
	}

}
