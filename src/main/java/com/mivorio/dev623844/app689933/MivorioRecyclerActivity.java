/*
 * Builds a dashboard from the subclass's class-name array. Each name becomes a tile labelled with
 * its activity's manifest label, and tapping a tile starts that activity by explicit component.
 * The grid starts at two columns, and the adapter binds titles and click listeners as tiles come
 * into view.
 */
package com.mivorio.dev623844.app689933;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows the app's screens as tiles in a grid; a tile opens its screen. */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, whose setContentLayout call has already set dashboard_main.
        setUpActionBar();
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Two is the base span count; the layout manager can widen it once the view has a width.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClassNames()));
    }

    /** The screen's title is the label of its activity in the manifest. */
    private CharSequence screenTitle(ComponentName component) {
        final PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // A name missing from the manifest still gets a tile, labelled with its short class
            // name, instead of the bind failing.
            return component.getShortClassName();
        }
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which onBindViewHolder relies on when
            // it casts itemView.
            final View tile = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous subclass, because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Simple class names are resolved against the package, as DashboardActivity does.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this,
                    getPackageName() + "." + classNames[position]);
            ((TextView) holder.itemView).setText(screenTitle(component));
            // The listener is replaced on every bind, so a recycled tile always opens the screen
            // it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
