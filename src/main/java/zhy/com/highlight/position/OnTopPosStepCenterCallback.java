/*
 * Places a guide view above the highlighted rectangle, starting at its horizontal center.
 * posOffset clears the left and right margins.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnTopPosStepCenterCallback extends OnBaseCallback
{
	public OnTopPosStepCenterCallback()
	{
	}

	public OnTopPosStepCenterCallback(float offset)
	{
		super(offset);
	}

	@Override
	public void getPosition(float rightMargin, float bottomMargin,
			RectF rectF, HighLight.MarginInfo marginInfo)
	{
		// Right minus half the width is the center. For example, left 100 and right 180 give 140.
		marginInfo.leftMargin = rectF.right - rectF.width() / 2;
		// Raises the view by the rectangle height plus the offset, added to the incoming bottom
		// margin.
		marginInfo.bottomMargin = bottomMargin + rectF.height() + offset;
	}

	@Override
	public void posOffset(float left, float top, RectF rectF,
			HighLight.MarginInfo marginInfo)
	{
		marginInfo.rightMargin = 0;
		marginInfo.leftMargin = 0;
	}

}
