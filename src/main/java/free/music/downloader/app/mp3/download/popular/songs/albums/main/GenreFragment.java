/*
 * Builds the genre tab from local resource arrays, with no network access. bindViews registers
 * binders for GenreItem and InstrumentItem on a MultiTypeAdapter over items. onFirstVisible builds
 * one section of each from paired name and image arrays. addItem keeps genreItems at one section
 * per postion, sorted ascending, and copies it into items before refreshing.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import base.BaseFragment;

import butterknife.BindView;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class GenreFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    MultiTypeAdapter adapter;
    /**
     * The list the adapter shows; it is rebuilt from genreItems on every addItem.
     */
    private Items items = new Items();
    /**
     * Working list of sections, kept unique by postion and sorted by it.
     */
    private ArrayList<BaseItem> genreItems = new ArrayList<>();

    public GenreFragment() {
    }


    public static GenreFragment newInstance() {
        return new GenreFragment();
    }

    @Override
    protected void bindViews(@Nullable View view) {
        super.bindViews(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new MultiTypeAdapter();
        adapter.register(GenreItem.class, new GenreItemViewBinder());
        adapter.register(InstrumentItem.class, new InstrumentItemViewBinder());
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ok;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Both sections are built the first time the tab becomes visible, and addItem's sort fixes
        // their order whichever is added first.
        loadGenres();
        loadInstruments();
    }

    private void loadGenres() {
        GenreItem genreItem = new GenreItem();
        // Names and images are matched by index, so the genre name array must have at least as
        // many entries as genreResource or name_array[i] throws.
        String[] name_array = getResources().getStringArray(R.array.genre);
        TypedArray artwork_array = getResources().obtainTypedArray(R.array.genreResource);
        final int len = artwork_array.length();
        final int genreResources[] = new int[len];
        for (int i = 0; i < genreResources.length; i++) {
            // getResourceId returns 0 for an entry that is not a resource reference.
            genreResources[i] = artwork_array.getResourceId(i, 0);
            GenreItem.GenreBean bean = new GenreItem.GenreBean();
            bean.resource = genreResources[i];
            bean.title = name_array[i];
            genreItem.list.add(bean);
        }
        // The TypedArray must be recycled once read.
        artwork_array.recycle();
        addItem(genreItem);
    }


    private void loadInstruments() {
        InstrumentItem instrumentItem = new InstrumentItem();
        // The instrument arrays follow the same index pairing as the genre arrays, and the entries
        // are stored as GenreBean as well.
        String[] name_array = getResources().getStringArray(R.array.instrument);
        TypedArray artwork_array = getResources().obtainTypedArray(R.array.instrumentResource);
        final int len = artwork_array.length();
        final int resources[] = new int[len];
        for (int i = 0; i < resources.length; i++) {
            resources[i] = artwork_array.getResourceId(i, 0);
            GenreItem.GenreBean bean = new GenreItem.GenreBean();
            bean.resource = resources[i];
            bean.title = name_array[i];
            instrumentItem.list.add(bean);
        }
        artwork_array.recycle();
        addItem(instrumentItem);
    }


    private void addItem(BaseItem item) {

        // Because equality compares only postion, adding a second GenreItem removes the first, so
        // each postion appears at most once.
        if (genreItems.contains(item)) {
            genreItems.remove(genreItems.indexOf(item));
        }
        genreItems.add(item);
        Collections.sort(genreItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((BaseItem) o1, (BaseItem) o2);
            }

            public int compareItems(BaseItem lhs, BaseItem rhs) {
                // Sorts ascending by postion. For example, an ArtistItem (2) sorts before a
                // GenreItem (4); the subtraction is safe for these small constants.
                return lhs.postion - rhs.postion;
            }
        });
        // Replaces the shown items in sorted order, then refreshes every row.
        items.clear();
        items.addAll(genreItems);
        adapter.notifyDataSetChanged();
    }

}
