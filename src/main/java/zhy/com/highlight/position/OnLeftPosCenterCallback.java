/*
 * Places a guide view left of the highlighted rectangle, aligned with its top. posOffset clears
 * the left and right margins.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnLeftPosCenterCallback extends OnBaseCallback
{
	public OnLeftPosCenterCallback()
	{
	}

	public OnLeftPosCenterCallback(float offset)
	{
		super(offset);
	}

	@Override
	public void getPosition(float rightMargin, float bottomMargin,
			RectF rectF, HighLight.MarginInfo marginInfo)
	{
		// For example, an incoming 200 plus width 50 plus offset 8 gives 258.
		marginInfo.rightMargin = rightMargin + rectF.width() + offset;
		marginInfo.topMargin = rectF.top;
	}

	@Override
	public void posOffset(float left, float top, RectF rectF,
			HighLight.MarginInfo marginInfo)
	{
		marginInfo.leftMargin = 0;
		marginInfo.rightMargin = 0;
	}

}
