/*
 * Runs one Android SpeechRecognizer session per GetWordFromVoice call, listening for free-form
 * Mandarin and passing the top result to the listener. The listener field is read only when
 * results arrive, so it may be set after listening starts; if none is set by then, the text is
 * dropped. Errors and results both destroy that session's recognizer.
 */
package com.landeren.qulove.utils.ifly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.sd.core.utils.NToast;

import java.util.List;

/**
 * 语音转文字：系统的语音识别（SpeechRecognizer）听写一段普通话，识别出的文字交给
 * OnVoiceResultListener。识别在 GetWordFromVoice 之后异步进行，监听可以随后再设置。
 */
public class VoiceToWord {

    private final Context mContext;
    private OnVoiceResultListener onVoiceResultListener;

    public VoiceToWord(Context context) {
        this.mContext = context;
    }

    /** 开始听写；一次识别结束（得到结果或出错）后识别器即释放 */
    public void GetWordFromVoice() {
        // A new recognizer is created on each call, so calling again while one is listening
        // creates a second recognizer.
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                // Fires once the recognizer is ready, prompting the user to speak.
                NToast.shortToast(mContext, "请说话");
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                recognizer.destroy();
                // Every error code gets the same retry prompt.
                NToast.shortToast(mContext, "没有听清，请再说一遍");
            }

            /** 只取最可信的一条结果 */
            @Override
            public void onResults(Bundle results) {
                recognizer.destroy();
                List<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // The result list is ordered by confidence, so the first entry is the best guess.
                // An empty or missing list sends nothing.
                if (words != null && words.size() > 0 && onVoiceResultListener != null) {
                    onVoiceResultListener.onTimeResult(words.get(0));
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Requests Mandarin as spoken in mainland China via the zh-CN tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    public void setOnVoiceResultListener(OnVoiceResultListener onVoiceResultListener) {
        this.onVoiceResultListener = onVoiceResultListener;
    }

    /** 识别结果 */
    public interface OnVoiceResultListener {
        void onTimeResult(String result);
    }
}
