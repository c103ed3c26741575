/*
 * View contract whose showItems receives the loaded message items for display.
 */
package app.contract;

import com.pelvovel.lg.model.BtctBean;

import com.app.client.base.BaseView;

import java.util.List;

public interface ItemListView extends BaseView {
    public void showItems(List<BtctBean.ChMsgDTO> BtctBeanList);
}
