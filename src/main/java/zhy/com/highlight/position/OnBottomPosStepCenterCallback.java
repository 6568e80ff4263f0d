/*
 * Places a guide view below the highlighted rectangle and keeps the given right margin. posOffset
 * clears the left and right margins.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnBottomPosStepCenterCallback extends OnBaseCallback
{
	public OnBottomPosStepCenterCallback()
	{
	}

	public OnBottomPosStepCenterCallback(float offset)
	{
		super(offset);
	}

	@Override
	public void getPosition(float rightMargin, float bottomMargin,
			RectF rectF, HighLight.MarginInfo marginInfo)
	{
		marginInfo.rightMargin = rightMargin;
		// Top plus height is the bottom edge. For example, top 100, height 40 and offset 10 give
		// 150.
		marginInfo.topMargin = rectF.top + rectF.height() + offset;
	}

	@Override
	public void posOffset(float left, float top, RectF rectF,
			HighLight.MarginInfo marginInfo)
	{
		marginInfo.leftMargin = 0;
		marginInfo.rightMargin = 0;
	}

}
