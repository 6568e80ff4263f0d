/*
 * Places a guide view right of the highlighted rectangle, aligned with its top. posOffset clears
 * the left and right margins.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnRightPosCenterCallback extends OnBaseCallback
{
	public OnRightPosCenterCallback()
	{
	}

	public OnRightPosCenterCallback(float offset)
	{
		super(offset);
	}

	@Override
	public void getPosition(float screenWidth, float screenHeight,
			RectF rectF, HighLight.MarginInfo marginInfo)
	{
		// The screen-size arguments are unused. For example, right edge 300 and offset 12 give
		// 312.
		marginInfo.leftMargin = rectF.right + offset;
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
