/*
 * Holds the header of a socket request: method, message ID, plugin name, version and parameter.
 */
package telvefen.model;

/**
 *socket请求头
 *
 */
public class TCPHeaderDT extends BaseDT {
		
	
	public String RPCMethod;//请求类型
	public int ID;//信息ID

	
	public String Plugin_Name;
	public String Version;
	public String Parameter;
	
	
	
	/**
	 * Sets every field in one call and checks none of them for null.
	 */
	public TCPHeaderDT(String rPCMethod, int iD, String plugin_Name,
			String version, String parameter) {
		super();
		RPCMethod = rPCMethod;
		ID = iD;
		Plugin_Name = plugin_Name;
		Version = version;
		Parameter = parameter;
	}
	
	
	
}
