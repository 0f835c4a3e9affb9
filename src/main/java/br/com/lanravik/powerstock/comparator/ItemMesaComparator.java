package br.com.lanravik.powerstock.comparator;

import br.com.lanravik.powerstock.entity.ItemMesa;

import java.util.Comparator;

/**
 * Orders table items in ascending order by their numero, the number shared by a batch of confirmed
 * items.
 */
public class ItemMesaComparator implements Comparator<ItemMesa> {

    @Override
    public int compare(ItemMesa objeto1, ItemMesa objeto2) {
        return Integer.valueOf(objeto1.getNumero()).compareTo(objeto2.getNumero());
    }
}
