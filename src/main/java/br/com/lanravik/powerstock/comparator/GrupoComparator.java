package br.com.lanravik.powerstock.comparator;

import br.com.lanravik.powerstock.entity.Grupo;

import java.util.Comparator;

/**
 * Orders groups by their description, using the descriptions' natural ordering, for use in
 * sorting.
 */
public class GrupoComparator implements Comparator<Grupo> {

    @Override
    public int compare(Grupo objeto1, Grupo objeto2) {
        return objeto1.getDescricao().compareTo(objeto2.getDescricao());
    }

}
