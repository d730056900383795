/*
 * Fragment that holds one BookItems object and shows the fragment_cover layout, with its image
 * view bound to imgRatio. newInstance puts the book into the arguments Bundle under the key
 * "book", and getExtraData reads it back into bookDetail. The other lifecycle hooks are empty.
 */
package vn.belvivo.com.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import vn.belvivo.com.R;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.BookItems;

public class PageFragment extends BaseFragment {
    @Bind(R.id.image)
    ImageView imgRatio;
    private BookItems bookDetail;

    public static PageFragment newInstance(BookItems bookDetail) {
        Bundle args = new Bundle();
        args.putParcelable("book", bookDetail);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void createAdapter() {

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {
        // Without arguments, bookDetail stays null.
        if (getArguments() != null) {
            bookDetail = getArguments().getParcelable("book");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cover;
    }
}
