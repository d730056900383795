/*
 * Shows one tutorial page whose text and image depend on the position passed to newInstance. The
 * position travels in the argument bundle under the "picture" key. getExtraData copies it into
 * pic, so it must run before loadData, which then picks the page.
 */
package vn.belvivo.com.fragment.tutorial;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;
import vn.belvivo.com.base.BaseFragment;

public class TutorialFragment extends BaseFragment {
    @Bind(R.id.text)
    AnyTextView text;
    @Bind(R.id.picture)
    ImageView picture;
    /**
     * Defaults to 0, so a fragment created without arguments shows the first page.
     */
    int pic = 0;

    public static TutorialFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("picture", position);
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            pic = getArguments().getInt("picture");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void loadData() {
        // Only 0 selects the first page. Any other position, such as 1 or 5, shows the second text
        // and image.
        if (pic == 0) {
            text.setText(getString(R.string.tut_5));
            Glide.with(this).load(R.drawable.tut1_andr).into(picture);
        } else {
            text.setText(getString(R.string.tut_6));
            Glide.with(this).load(R.drawable.tut2_andr).into(picture);
        }

    }
}
