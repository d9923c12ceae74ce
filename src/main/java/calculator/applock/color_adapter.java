/*
 * Supplies one view per color in the int array, built as a padded RelativeLayout holding a tinted
 * circle with a selection mark stacked on it. getView builds a new container and two ImageViews on
 * every call and does not reuse convertView. The instance fields hold only the most recently built
 * row.
 */
package calculator.applock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calculatorvault.AppLock.Utils;
import com.ixvotor.timerclock.photovideohide.R;

import java.util.ArrayList;

/**
 * Adapter that shows one colored circle per entry in dialogColors. The position equal to
 * Utils.colorPosition also gets a selection mark on top.
 */
public class color_adapter extends BaseAdapter {

	RelativeLayout container ;
	ImageView icon , selectMark ;
	GradientDrawable circleDrawable ;
	Context mContext ;
	int colorSize ;
	static ArrayList<ImageView> image = new ArrayList<ImageView>() ;
	int[] dialogColors ;
	static int selectedColorIndex ;
	
	
	public color_adapter(Context context , int[] color)
	{
		mContext = context ;
		dialogColors = color ;
	}
	
	@Override
	public int getCount() {
		// The item count equals the array length, so each position maps to one color.
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the int boxed as an Integer, which getView casts back before tinting.
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		container = new RelativeLayout(mContext);
		container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT) );
		// The 10 px padding on each side spaces neighbouring circles apart.
		container.setPadding(10, 10, 10, 10);
		
		icon = new ImageView(mContext) ;
		selectMark = new ImageView(mContext) ;
		// mutate gives this circle its own state, so setColor below leaves the other circles alone.
		circleDrawable  = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.circle_shape).mutate() ;

		// Other rows hide the mark with GONE, so it takes no space and draws nothing.
		if(Utils.colorPosition == position){
			selectMark.setBackgroundResource(R.drawable.select_arrow);
		}else{
			selectMark.setVisibility(View.GONE);
		}

		
		circleDrawable.setColor((Integer) getItem(position));
		icon.setBackgroundDrawable(circleDrawable);
		
		 // One 70×70 raw-pixel params object, with no density scaling, serves both views; both are
		 // centered, so the mark sits exactly over the circle.
		 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(70, 70);
		 layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		 selectMark.setLayoutParams(layoutParams);
		 icon.setLayoutParams(layoutParams);
		 // Adding the mark after the icon draws it on top.
		 container.addView(icon) ;
		 container.addView(selectMark) ;
		return container; 
	}

}
