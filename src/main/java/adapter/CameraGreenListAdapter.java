/*
 * Binds a list of maps to rows of the camera_list_green_item layout. Each row shows the bitmap
 * stored under the key camera_list_green_item_img and the text stored under
 * camera_list_green_item_text. The list passed to the constructor is kept by reference, so the
 * adapter reads the caller's own list object. getView reuses recycled rows through a ViewHolder
 * kept in each row's tag.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tinystewardone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraGreenListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Starts empty, so getCount returns 0 when the one-argument constructor is used.
	 */
	private List<HashMap<String, Object>> list_camera = new ArrayList<HashMap<String, Object>>();

	public CameraGreenListAdapter(Context context) {
		super();
		this.context = context;
	}

	public CameraGreenListAdapter(Context context,
			List<HashMap<String, Object>> list) {
		super();
		this.context = context;
		this.list_camera = list;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list_camera.size();
	}

	@Override
	public Object getItem(int position) {
		return list_camera.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.camera_list_green_item,
					null);

			viewHolder = new ViewHolder();
			viewHolder.camera_list_green_item_img = (ImageView) convertView
					.findViewById(R.id.camera_list_green_item_img);
			viewHolder.camera_list_green_item_text = (TextView) convertView
					.findViewById(R.id.camera_list_green_item_text);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups on
			// later binds.
			convertView.setTag(viewHolder);

		} else {
			// 取出holder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The map value is cast to Bitmap, so each row map must hold a Bitmap or null under this
		// key, or a ClassCastException is thrown.
		viewHolder.camera_list_green_item_img.setImageBitmap((Bitmap) list_camera
				.get(position).get("camera_list_green_item_img"));
		viewHolder.camera_list_green_item_text.setText(""
				+ list_camera.get(position).get("camera_list_green_item_text")
						.toString());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView camera_list_green_item_img;
		public TextView camera_list_green_item_text;
	}
}
