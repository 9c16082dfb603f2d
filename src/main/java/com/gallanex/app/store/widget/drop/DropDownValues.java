package com.gallanex.app.store.widget.drop;

import java.util.List;

/** The one- to three-level item sources and choices of a {@link DropDownMultipleListView}. */
public class DropDownValues {

    public interface SingleItemHolder<F> {
        List<F> getFirstItemList();

        F getFirstItem(int position);
    }

    public interface DoubleItemHolder<F, S> extends SingleItemHolder<F> {
        List<S> getSecondItemList(int position);

        S getSecondItem(int position, int subPosition);
    }

    public interface TripleItemHolder<F, S, T> extends DoubleItemHolder<F, S> {
        List<T> getThirdItemList(int position, int subPosition);

        T getThirdItem(int position, int subPosition, int thirdPosition);
    }

    /** The checked position of each level, -1 for none. */
    public interface TripleItemCheckValue extends java.io.Serializable {
        int getCheckedFirstPosition();

        int getCheckedSecondPosition();

        int getCheckedThirdPosition();
    }

    public interface NamedItemMapper {
        String getDisplayName(Object item);
    }

    /** Called when a last-level item is clicked; true means handled. */
    public interface LeafClickListener<F, S, T> {
        boolean onLeafClick(F first, S second, T third);
    }
}
