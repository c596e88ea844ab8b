/*
 * Holds six int settings and streams them as six 4-byte big-endian ints (24 bytes) through
 * DataOutputStream, or reads them back in that same order; save and load each close the stream
 * they are given when done.
 */
package com.midefen.magnifying.megnifire.glass;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The settings kept in save_file.bin between runs. save and load use the same fixed order.
 */
public class MagOption
{
	int m_view_rotate = 0;
	int m_view_zoom = 0;
	int m_turn_on_flash = 0;
	int m_view_filter_mode = 0;
	int m_run_count = 0;
	int m_do_not_show_again = 0;

	void save(DataOutputStream data_out) throws IOException
	{
		data_out.writeInt(m_view_rotate);
		data_out.writeInt(m_view_zoom);
		data_out.writeInt(m_turn_on_flash);
		data_out.writeInt(m_view_filter_mode);
		data_out.writeInt(m_run_count);
		data_out.writeInt(m_do_not_show_again);
		data_out.close();
	}

	/**
	 * A stream shorter than 24 bytes makes readInt throw EOFException partway, leaving the fields
	 * already read overwritten and the stream not closed.
	 */
	void load(DataInputStream data_in) throws IOException
	{
		m_view_rotate = data_in.readInt();
		m_view_zoom = data_in.readInt();
		m_turn_on_flash = data_in.readInt();
		m_view_filter_mode = data_in.readInt();
		m_run_count = data_in.readInt();
		m_do_not_show_again = data_in.readInt();
		data_in.close();
	}
}
