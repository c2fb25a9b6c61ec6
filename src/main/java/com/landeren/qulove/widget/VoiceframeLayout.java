/*
 * Provides a tappable voice-clip widget. Each constructor inflates voice_frame_layout as the only
 * child. Clicks are forwarded to the listener set through setOnVoicelistener. setPlaying and
 * setStop switch a given layout between an animated white state and a gray state that shows the
 * play icon. play builds a VoiceTask from an Article and hands it to VoiceManager, and stop
 * cancels the last task this view created.
 */
package com.landeren.qulove.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.utils.voicemanager.VoiceListener;
import com.landeren.qulove.utils.voicemanager.VoiceManager;
import com.landeren.qulove.utils.voicemanager.VoiceTask;

public class VoiceframeLayout extends FrameLayout {
	private final String TAG = VoiceframeLayout.class.getSimpleName();

	private VoiceTask task;

	public VoiceframeLayout(Context context) {
		super(context);
		init(context);
	}

	public VoiceframeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VoiceframeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// The view is inflated with no parent, so it is attached only by the addView below.
		// removeAllViews keeps it as the single child.
		View view = LayoutInflater.from(context).inflate(R.layout.voice_frame_layout, null);
		this.removeAllViews();
		this.addView(view);
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener is set. The listener receives this layout as
				// its view.
				if (OnVoicelistener != null) {
					v.setTag(getTag());
					OnVoicelistener.onClick(v);
				}

			}
		});
	}

	/**
	 * This acts on the layout passed in, not necessarily this one. It hides the play icon, whitens
	 * the container and starts the frame animation, so voice_frame_bg must be an animation
	 * drawable or the cast throws.
	 */
	public void setPlaying(VoiceframeLayout layout_voice) {
		ImageView img_voicebg = (ImageView) layout_voice.findViewById(R.id.img_voicebg);
		ImageView img_voiceplay = (ImageView)layout_voice. findViewById(R.id.img_voiceplay);
		FrameLayout layout_voicecontainer = ( FrameLayout)layout_voice.findViewById(R.id.layout_voicecontainer);
		img_voiceplay.setVisibility(View.GONE);
		layout_voicecontainer.setBackgroundColor(0xffffffff);
		img_voicebg.setBackgroundResource(R.drawable.voice_frame_bg);
		AnimationDrawable animationDrawable = (AnimationDrawable) img_voicebg.getBackground();
		animationDrawable.start();
	}

	/**
	 * Setting the gray drawable replaces the animated background, which ends the playing look; the
	 * play icon and the voicebg colour are restored.
	 */
	public void setStop(VoiceframeLayout layout_voice) {
		ImageView img_voicebg = (ImageView) layout_voice.findViewById(R.id.img_voicebg);
		ImageView img_voiceplay = (ImageView) layout_voice. findViewById(R.id.img_voiceplay);
		FrameLayout layout_voicecontainer = ( FrameLayout) layout_voice.findViewById(R.id.layout_voicecontainer);
		img_voiceplay.setVisibility(View.VISIBLE);
		layout_voicecontainer.setBackgroundColor(getContext().getResources().getColor(R.color.voicebg));
		img_voicebg.setBackgroundResource(R.drawable.voice_frame_gray);
	}

	// / 播放
	public void play(Article mArticle, VoiceListener listener) {
		task = new VoiceTask();
		// The Article id must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException before any task starts.
		task.setId(Integer.valueOf(mArticle.getId()));
		task.setCanceled(true);
		task.setUrl(mArticle.getVoice());
		task.setListener(listener);
		// The task is kept in a field so that stop() cancels this same task.
		VoiceManager.getInstance().executeNow(getContext(), task);
	}

	// / 停止播放
	public void stop() {
		// Before the first play, the task passed here is null.
		VoiceManager.getInstance().cancelCurrentTask(task);
	}

	public View.OnClickListener getOnVoicelistener() {
		return OnVoicelistener;
	}

	public void setOnVoicelistener(View.OnClickListener onVoicelistener) {
		OnVoicelistener = onVoicelistener;
	}

	private View.OnClickListener OnVoicelistener;
}
