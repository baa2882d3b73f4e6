/*
 * Stand-in for the SheetMenu library (not served): a dialog with the title that lists the menu
 * resource's items and hands the chosen MenuItem to the click listener.
 */
package ru.whalemare.sheetmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class SheetMenu {
    private final Context context;
    private String title;
    private int menu;
    private boolean autoCancel;
    private MenuItem.OnMenuItemClickListener click;

    private SheetMenu(Context context) {
        this.context = context;
    }

    public static SheetMenu with(Context context) {
        return new SheetMenu(context);
    }

    public SheetMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    public SheetMenu setMenu(int menu) {
        this.menu = menu;
        return this;
    }

    public SheetMenu setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public SheetMenu setClick(MenuItem.OnMenuItemClickListener click) {
        this.click = click;
        return this;
    }

    public void show() {
        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.inflate(menu);
        final Menu items = popup.getMenu();
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.getItem(i).getTitle();
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(autoCancel)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onMenuItemClick(items.getItem(which));
                    }
                })
                .show();
    }
}
