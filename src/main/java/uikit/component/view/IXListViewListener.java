package uikit.component.view;

/**
 * Told by XListView to load the first page again or the next page; id is the one given to
 * setXListViewListener.
 */
public interface IXListViewListener {

    void onRefresh(int id);

    void onLoadMore(int id);
}
