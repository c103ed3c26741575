/*
 * Attaches the adapter to a RecyclerView with either a vertical grid or a vertical list layout
 * manager. Both layout managers are built on the application context and are not reversed.
 */
package app.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovel.lg.base.BtctApplication;

import home.adapter.HomeMsgAdapter;

public class RecyclerUtil {
    public static void setupGrid(RecyclerView recyclerView, HomeMsgAdapter adapter,int spanCount ) {
        // spanCount is the number of columns; ItemFragment passes 2.
        GridLayoutManager layoutManager = new GridLayoutManager(BtctApplication.getAppContext(), spanCount,GridLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public static void setupList(RecyclerView recyclerView , HomeMsgAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BtctApplication.getAppContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


}
