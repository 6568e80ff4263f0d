/*
 * Menu query result: a result code plus a list of menu entries, each with a title and rightCode.
 */
package telvefen.model;

import java.util.ArrayList;

public class MenuDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public int result;// 0表示成功，-1表示失败，-2表示没有权限

    public ArrayList<Menu> menus;

    public class Menu
    {
        public String menuTitle;
        public String rightCode;

    }

}
