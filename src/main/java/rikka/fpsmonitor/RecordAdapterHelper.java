/*
 * Creates record view holders by type and resolves item positions.
 */
package rikka.fpsmonitor;

public interface RecordAdapterHelper {
   RecordAdapter.ViewHolder createHolder(int type);
   int getItemPosition(ItemHolder viewHolder, int position);
}
