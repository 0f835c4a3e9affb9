/*
 * Fills a size spinner by showing each Tamanho's descricao in the lblTamanho text of the
 * spinner_tamanho layout, and uses the same row for the closed spinner and its open list.
 */
package br.com.lanravik.powerstock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.lanravik.powerstock.R;
import br.com.lanravik.powerstock.entity.Tamanho;

import java.util.List;

/**
 * Lista de tamanhos do seletor da tela de detalhes do produto, exibindo a descricao de cada um.
 */
public class SpinnerTamanhoAdapter extends ArrayAdapter<Tamanho> {

	private LayoutInflater inflater;

	public SpinnerTamanhoAdapter(Context context, int resource, List<Tamanho> objects) {
		super(context, resource, objects);
		// The inflater is looked up once here and then used for every row that has to be built.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled one is offered, and attachToRoot false
			// leaves adding it to the parent to the spinner.
			convertView = inflater.inflate(R.layout.spinner_tamanho, parent, false);
		}
		((TextView) convertView.findViewById(R.combo.lblTamanho)).setText(getItem(position).getDescricao());
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The open list reuses the same row, so both places show the same text.
		return getView(position, convertView, parent);
	}
}
