/*
 * Holds a memory and flash usage reply as plain string fields.
 */
package telvefen.model;

/**
 * 内存闪存占用率返回数据
 */
public class RamDT extends BaseDT {
	

	private static final long serialVersionUID = 1L;
	
	public String Status;
	public String Percent;
	public String FailReason;


}
