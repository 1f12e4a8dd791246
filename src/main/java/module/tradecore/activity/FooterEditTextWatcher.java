/*
 * Keeps the quantity field of ProductPropertiesActivity within stock. On each non-empty edit it
 * parses the text, caps values above the product's total count, raises zero to 1, or forces 0 when
 * no product is loaded. It then writes the number back, calls setAttr and restores the cursor.
 */
package module.tradecore.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.nizaima.pechoin.R;

import uikit.component.ToastUtil;

class FooterEditTextWatcher implements TextWatcher
{
	final ProductPropertiesActivity activity;

	FooterEditTextWatcher(ProductPropertiesActivity productPropertiesActivity)
	{
		this.activity = productPropertiesActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

		// An empty field is left alone, so the user can clear it without a toast or a rewrite.
		if (!s.toString().equals(""))
		{

			int selectionStart = activity.mFooterEdit.getSelectionStart();
			// The watcher is detached before the setText calls below, or its own rewrite would
			// fire onTextChanged again and recurse. It is reattached at the end.
			activity.mFooterEdit.removeTextChangedListener(this);
			// The field takes digits only. A number too long for an int counts as more than any
			// stock, so it is clamped below like any other excess.
			int num;
			try
			{
				num = Integer.valueOf(s.toString());
			}
			catch (NumberFormatException e)
			{
				num = Integer.MAX_VALUE;
			}

			if (activity.mProduct != null)
			{
				if (num > activity.mProductTotalCount)
				{
					ToastUtil.toastShow(activity, activity.getResources().getString(R.string.product_stock_error));
					num = activity.mProductTotalCount;
				}
				else
				{
					// This is reached only when num is within stock, so typing "0" becomes "1"
					// with a toast.
					if (num == 0)
					{
						num = 1;
						ToastUtil.toastShow(activity, activity.getResources().getString(R.string.the_goods_cant_minus));
					}
				}
				activity.mFooterEdit.setText(num + "");
				activity.setAttr();
			}
			else
			{
				// With no product loaded there is no stock to check against, and the field is
				// reset to "0".
				num = 0;
				activity.mFooterEdit.setText(num + "");
				activity.setAttr();
			}

			// keep the cursor inside the rewritten text
			if (selectionStart > activity.mFooterEdit.getText().toString().length())
			{
				// Rewriting can shorten the text. For example, "999" clamped to "50" with the
				// cursor at 3 moves the cursor to 2, the new end.
				activity.mFooterEdit.setSelection(activity.mFooterEdit.getText().toString().length());
			}
			else
			{
				activity.mFooterEdit.setSelection(selectionStart);
			}
			activity.mFooterEdit.addTextChangedListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}
}
