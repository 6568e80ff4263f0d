package com.zalvafen.smarthome.widget.sdn.widget.views;

/**
 * wheel view 的 Adapter 接口
 */
public interface WheelAdapter {
	/**
	 * 获取 items 的个数
	 * @return wheel view items 的个数
	 */
    public int getItemsCount();
    
	/**
	 * Get wheel view item by the index.获取 wheel view 索引对应的 item
	 * @param index the item index
	 * @return wheel view item text or null
	 */
    public String getItem(int index);
    
	/**
	 * 获取一种显示字符的最大长度，确保Wheel 保持合适的宽度。
	 * @return the maximum length of the items to be shown or -1.
	 */
    public int getMaximumLength();
}
