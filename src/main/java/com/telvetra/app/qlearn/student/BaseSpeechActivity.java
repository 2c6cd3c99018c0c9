/*
 * Adds voice input to a screen. onData prepares a SpeechRecognizer when the device has a
 * recognition service. startSpeech checks the microphone permission and starts listening for
 * Chinese speech. SpeechListener passes the top result to onSpeech2Words. Subclasses that override
 * onData must call super, or startSpeech only shows the unsupported toast.
 */
package com.telvetra.app.qlearn.student;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * 带语音输入的界面基类: startSpeech() 用系统的 SpeechRecognizer 听写，识别出的文字交给 onSpeech2Words。
 */
public abstract class BaseSpeechActivity extends BaseFragmentActivity {

	private static final int REQUEST_RECORD_AUDIO = 20001;

	private SpeechRecognizer mRecognizer;

	@Override
	protected void onData() {
		// 本机有语音识别服务时准备识别器
		if (mRecognizer == null && SpeechRecognizer.isRecognitionAvailable(this)) {
			// The null check keeps a repeated onData from creating a second recognizer.
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
			mRecognizer.setRecognitionListener(new SpeechListener());
		}
	}

	/**
	 * 开始语音输入
	 */
	public void startSpeech() {
		if (mRecognizer == null) {
			showToast("本机不支持语音输入");
			return;
		}
		// On API 23 and above without RECORD_AUDIO, this call only asks for the permission and
		// returns. Listening starts on a later call, once the permission is granted.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORD_AUDIO);
			return;
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		mRecognizer.startListening(intent);
		showToast("请说话...");
	}

	/**
	 * 语音识别出的文字
	 */
	protected abstract void onSpeech2Words(String text);

	@Override
	protected void onDestroy() {
		// The recognizer is destroyed before super.onDestroy, and the field is cleared so it is
		// not used again.
		if (mRecognizer != null) {
			mRecognizer.destroy();
			mRecognizer = null;
		}
		super.onDestroy();
	}

	private class SpeechListener implements RecognitionListener {

		@Override
		public void onResults(Bundle results) {
			// The first entry is the recognizer's best match. A null or empty list is ignored
			// without a message.
			ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (words != null && words.size() > 0) {
				onSpeech2Words(words.get(0));
			}
		}

		@Override
		public void onError(int error) {
			// Every error code gets the same toast.
			showToast("没有听清，请再说一遍");
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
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
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	}
}
