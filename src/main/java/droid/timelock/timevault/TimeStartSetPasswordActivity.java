/*
 * Two-step setup screen: the user first enters and confirms a new password, then a security
 * question and answer. CreateClickListener checks both password fields. On a match it has already
 * stored the password in the activity field, and it fades the first panel out and the second in.
 * SaveClickListener checks the question and answer and writes the question, hashed answer and
 * hashed password to the default shared preferences. It then returns the plain password as "pass"
 * and finishes. onResume builds the ad handler whose interstitial the save click shows.
 */
package droid.timelock.timevault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotor.timerclock.photovideohide.AdRequestHandler;
import com.ixvotor.timerclock.photovideohide.R;

public class TimeStartSetPasswordActivity extends Activity {
	/**
	 * Created in onResume and used by SaveClickListener.
	 */
	AdRequestHandler adhandler;
	/**
	 * Set by CreateClickListener and read by SaveClickListener; the save panel only becomes
	 * visible after a matching create, so a password is present by then.
	 */
	String password;
	String repeatPassword;
	 String intrestialid;
	
	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 
		this.setContentView(R.layout.activity_start1);
		// One editor is shared with the save listener; nothing is committed until a save passes
		// every check.
		final SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		final EditText newPwd = (EditText) this.findViewById(R.id.new_pwd);
		final EditText repeatPwd = (EditText) this.findViewById(R.id.repeat_pwd);
		final EditText questionText = (EditText) this.findViewById(R.id.et_que);
		final EditText answerText = (EditText) this.findViewById(R.id.et_ans);

		
		final LinearLayout llOp1 = (LinearLayout)findViewById(R.id.llOp1);
		final LinearLayout llOp2 = (LinearLayout)findViewById(R.id.llOp2); 
		
		final Button createButton = (Button) this.findViewById(R.id.create_btn);
		// The font is loaded once into a static holder and reused on later launches.
		if (FontHolder.font == null) {
			FontHolder.font = Typeface.createFromAsset(getAssets(), "tf.ttf");
		}
		createButton.setOnClickListener(new CreateClickListener(this,newPwd,repeatPwd,llOp1,llOp2));
		Button saveButton = (Button) this.findViewById(R.id.save_btn);
		saveButton.setOnClickListener(new SaveClickListener(this,questionText,answerText,editor));
		
		((TextView) this.findViewById(R.id.textView1)).setTypeface(FontHolder.font);
		((TextView) this.findViewById(R.id.textView2)).setTypeface(FontHolder.font);
		((TextView) this.findViewById(R.id.textView3)).setTypeface(FontHolder.font);
		
		// style is applied after FontHolder.font, so textView1 ends up with the style typeface.
		Typeface style=Typeface.createFromAsset(getAssets(),"style.otf");
		
		((TextView)this.findViewById(R.id.header_text)).setTypeface(style);
		((TextView)this.findViewById(R.id.textView1)).setTypeface(style);	
		
		((TextView)this.findViewById(R.id.tvOption1)).setTypeface(FontHolder.font);
		((TextView)this.findViewById(R.id.tvOption2)).setTypeface(FontHolder.font);
		
		if (FontHolder.font != null) {
			saveButton.setTypeface(FontHolder.font);
			createButton.setTypeface(FontHolder.font);
			newPwd.setTypeface(FontHolder.font);
			repeatPwd.setTypeface(FontHolder.font);
			answerText.setTypeface(FontHolder.font);
			questionText.setTypeface(FontHolder.font);
		}

	}
	class SaveClickListener implements View.OnClickListener{
		private final EditText questionField;
		private final EditText answerField;
		private final SharedPreferences.Editor editor;
		final TimeStartSetPasswordActivity activity;
		
		SaveClickListener(TimeStartSetPasswordActivity activity,EditText question,EditText answer,SharedPreferences.Editor editor){
			this.activity=activity;
			questionField=question;
			answerField=answer;
			this.editor=editor;
		}
			
		@Override
		public void onClick(View view) {
			String question = questionField.getText().toString();
			String answer = answerField.getText().toString();
			// The interstitial is shown on every click, before validation, so rejected attempts
			// show it too.
			adhandler.showInterstitial();
			
			// Trimming rejects a question or answer made only of spaces; the password checks in
			// CreateClickListener do not trim.
			if (question.trim().length() < 1) {
				activity.showToast("Please Enter Question");
			}
			
			else if (answer.trim().length() < 1) {
				activity.showToast("Please Enter Answer");
			}else{
			editor.putString("seq_question", question);
			// The answer and password go through HashUtil.hashPassword; the question is stored as
			// typed.
			editor.putString("seq_answer", HashUtil.hashPassword(answer));
			editor.putString("mpass", HashUtil.hashPassword(password));
			editor.commit();
			Intent result = new Intent();
			// The result intent carries the unhashed password.
			result.putExtra("pass", password);
			activity.setResult(RESULT_OK, result);
			activity.finish();}
		}
		
		
		
	}
	
	class CreateClickListener implements View.OnClickListener{
		private final EditText newPasswordField;
		private final EditText repeatPasswordField;
		private final LinearLayout optionLayout1;
		private final LinearLayout optionLayout2;
		final TimeStartSetPasswordActivity activity;
		
		CreateClickListener(TimeStartSetPasswordActivity activity,EditText newPassword,EditText repeatPassword,LinearLayout op1,LinearLayout op2){
			this.activity=activity;
			this.newPasswordField=newPassword;
			this.repeatPasswordField=repeatPassword;
			this.optionLayout1=op1;
			this.optionLayout2=op2;
		}
		
		/**
		 * Chains the fade-out to the panel swap: when the first panel finishes fading, it hides
		 * that panel and fades in the second.
		 */
		class AnimationEndListener implements Animation.AnimationListener {
			private final LinearLayout fromLayout;
			private final LinearLayout toLayout;
			private final Animation fadeInAnimation;

			AnimationEndListener(LinearLayout from, LinearLayout to, Animation fadeIn) {
				fromLayout = from;
				toLayout = to;
				fadeInAnimation = fadeIn;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The layout is hidden only after the fade-out ends, so the panel does not
				// disappear before its animation plays.
				fromLayout.setVisibility(View.GONE);
				toLayout.setVisibility(View.VISIBLE);
				toLayout.startAnimation(fadeInAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		}

		@Override
		public void onClick(View view) {
			password = newPasswordField.getText().toString();
			repeatPassword = repeatPasswordField.getText().toString();
			
			// Checks run in order: empty new password, empty repeat, then equality. "abc" against
			// "abd" passes the first two and reaches the last toast.
			if (password.length() < 1) {
				activity.showToast("Please Enter New Password");
			}else if (repeatPassword.length() < 1) {
				activity.showToast("Please reEnter Password");
			}else if(repeatPassword.equals(password)){
				Animation fadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);

				fadeOut.setAnimationListener(new AnimationEndListener(optionLayout1, optionLayout2,
						AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in)));

				optionLayout1.startAnimation(fadeOut);
			} else{
				activity.showToast("Please reEnter Correct Password");
			}
			
		}
	}

	@Override
	protected void onPause() {
    	// Replaces the exit transition with the custom exit animation.
    	overridePendingTransition(0, R.anim.exit);
		super.onPause();
	}
	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
		super.onResume();
		// A new ad handler and interstitial request are created on each resume.
		intrestialid=getResources().getString(R.string.interstitial_id);
		adhandler = new AdRequestHandler(intrestialid, this, this);
		adhandler.requestIntrestial_handler(this);
	}
}
