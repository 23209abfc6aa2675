/*
 * Shows a full-width bottom dialog for buying one product: its picture, price, remaining stock and
 * a quantity counter that the add and less buttons move between 1 and the stock. The nine product
 * strings come either from the nine-argument constructor or, after the framework recreates the
 * fragment, from the arguments bundle read in onCreate. A text watcher on the counter recolours
 * the two buttons at the limits. Buy starts GoodsOrderActivity with the product fields, the chosen
 * quantity and the user's note, then closes the dialog.
 */
package com.velberex.shangjie.ver2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.ver2.GoodsOrderActivity;

public class GoodsDialogFrament extends DialogFragment implements View.OnClickListener {
    /**
     * Product values are kept as the strings they arrive in and are passed on unchanged as Intent
     * extras when buying.
     */
    String pic, realprice, name, shengyu, ship_price, ship_id, price, discount_price, pid;
    /**
     * Remaining stock parsed from shengyu; it is the upper limit for the quantity counter and the
     * value shown in the stock label.
     */
    float sheng;
    TextView count, shengyu_tx, price_tx, add, less;
    ImageView exit;
    Dialog dialog;
    Button buy;
    EditText note;

    public GoodsDialogFrament(String pic, String realprice, String name, String shengyu,
                              String ship_price, String ship_id,
                              String price, String discount_price, String pid) {
        this.pic = pic;
        this.realprice = realprice;
        this.name = name;
        this.shengyu = shengyu;
        this.ship_price = ship_price;
        this.ship_id = ship_id;
        this.price = price;
        this.discount_price = discount_price;
        this.pid = pid;
        // Float.parseFloat throws NumberFormatException for non-numeric stock text and
        // NullPointerException for null, so construction fails on such input.
        sheng = Float.parseFloat(shengyu);
        // Kept in the arguments too, so a dialog that the framework recreates gets them back.
        Bundle arguments = new Bundle();
        // The position of each value in this array must match the indices read back in onCreate:
        // pic at 0 through pid at 8.
        arguments.putStringArray("product", new String[]{pic, realprice, name, shengyu, ship_price, ship_id, price, discount_price, pid});
        setArguments(arguments);
    }

    /**
     * The framework recreates the dialog (a turn of the device) through this constructor; onCreate
     * then reads the product back from the arguments.
     */
    public GoodsDialogFrament() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields from the stored array, so both constructors end up with the same
        // state; the array holds exactly nine entries in the order written by the other
        // constructor.
        String[] product = getArguments().getStringArray("product");
        pic = product[0];
        realprice = product[1];
        name = product[2];
        shengyu = product[3];
        ship_price = product[4];
        ship_id = product[5];
        price = product[6];
        discount_price = product[7];
        pid = product[8];
        sheng = Float.parseFloat(shengyu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the Dialog built in onCreateDialog receives this view as its
        // content.
        View view = inflater.inflate(R.layout.fragment_goodsdialog, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imageView = (ImageView) view.findViewById(R.id.goods_dialog_ima);
        // Falls back to the default news image if the picture URL cannot be loaded.
        KSJPicasso.with(getActivity()).load(pic).error(R.drawable.top_news_default_img).into(imageView);
        ((TextView) view.findViewById(R.id.goods_dialog_price)).setText(realprice);
        add = (TextView) view.findViewById(R.id.goods_dialog_add);
        less = (TextView) view.findViewById(R.id.goods_dialog_less);
        count = (TextView) view.findViewById(R.id.goods_dialog_count);
        shengyu_tx = (TextView) view.findViewById(R.id.goods_dialog_sehngyu);
        price_tx = (TextView) view.findViewById(R.id.goods_dialog_price);
        note = (EditText) view.findViewById(R.id.usernote);

        price_tx.setText(realprice);
        // The stock is a float, so a stock of "5" is shown as 剩余5.0件.
        shengyu_tx.setText("剩余" + sheng + "件");
        buy = (Button) view.findViewById(R.id.goods_dialog_buy);
        exit = (ImageView) view.findViewById(R.id.goods_dialog_exit);
        buy.setOnClickListener(this);
        add.setOnClickListener(this);
        less.setOnClickListener(this);
        exit.setOnClickListener(this);

        // Starts from whatever number the layout's counter text holds (parseInt throws if it is
        // not an integer). counts changes only in the add and less handlers, and buy sends this
        // value.
        counts = Integer.parseInt(count.getText().toString());
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the text just set by the add or less handler, so it is always a whole
                // number here.
                int s1 = Integer.parseInt(s.toString());
                // With a stock of 5: at 1 less gets add_n and add gets add_y, at 2 to 4 both get
                // add_y, and at 5 add gets add_n.
                if (s1 == 1) {
                    less.setBackgroundColor(getResources().getColor(R.color.add_n));
                    add.setBackgroundColor(getResources().getColor(R.color.add_y));
                } else if (s1 > 1 && s1 < sheng) {
                    less.setBackgroundColor(getResources().getColor(R.color.add_y));
                    add.setBackgroundColor(getResources().getColor(R.color.add_y));
                } else if (s1 == sheng) {
                    less.setBackgroundColor(getResources().getColor(R.color.add_y));
                    add.setBackgroundColor(getResources().getColor(R.color.add_n));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature is called before the fragment sets the dialog's content, which
        // Android requires. Bottom gravity plus MATCH_PARENT width anchors the dialog to the
        // bottom edge across the full screen width.
        dialog = new Dialog(getActivity(), R.style.FullwidthDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    /**
     * Quantity the user has chosen, kept in step with the counter text by the click handler.
     */
    int counts;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_dialog_exit:
                dialog.dismiss();
                break;
            case R.id.goods_dialog_less:
                // Re-reads the displayed count, then lowers it only while it is above 1, so the
                // quantity cannot drop below 1.
                counts = Integer.parseInt(count.getText().toString());
                if (counts > 1) {
                    counts--;
                    count.setText(counts + "");
                }
                break;
            case R.id.goods_dialog_add:
                counts = Integer.parseInt(count.getText().toString());
                // Raises the count only while it is below the stock; with a stock of 5.0 a count
                // of 5 stays at 5.
                if (counts > 0 && counts < sheng) {
                    counts++;
                    count.setText(counts + "");
                }
                break;
            case R.id.goods_dialog_buy:
                // counts and sheng travel as strings, so a stock of 5 arrives as "5.0"; the note
                // is sent under the key "usernotee".
                Intent intent = new Intent(getActivity(), GoodsOrderActivity.class);
                intent.putExtra("pic", pic);
                intent.putExtra("realprice", realprice);
                intent.putExtra("name", name);
                intent.putExtra("counts", counts + "");
                intent.putExtra("ship_price", ship_price);
                intent.putExtra("sheng", sheng + "");
                intent.putExtra("price", price);
                intent.putExtra("discount_price", discount_price);
                intent.putExtra("pid", pid);
                intent.putExtra("ship_id", ship_id);
                intent.putExtra("usernotee", note.getText().toString());
                startActivity(intent);
                // Dismissed after the order screen is started, so going back from it returns to
                // the product page without the dialog.
                dialog.dismiss();
                break;
        }
    }


}
