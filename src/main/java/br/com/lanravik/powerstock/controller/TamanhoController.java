package br.com.lanravik.powerstock.controller;

import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.MetodoGlobal;

/**
 * Finds, within one product, the size matching a scanned barcode and returns a copy of it built by
 * montaObjeto.
 */
public class TamanhoController {

    /**
     * Checks both the size's own barcode and the supplier's barcode, with nulls compared as empty
     * strings. Every size is scanned, so the last match wins. If nothing matches, a new empty
     * Tamanho is returned rather than null.
     */
    public Tamanho getTamanhoCodigoBarras(Produto p, String codigoBarras) {
        Tamanho tam = new Tamanho();

        for (Tamanho t : p.getListaTamanho()) {
            String codBarras =  (String) MetodoGlobal.TratarNulo(t.getCodigoBarras(), "");
            String codBarrasFornecedor =  (String) MetodoGlobal.TratarNulo(t.getCodigoBarrasFornecedor(), "");
            if (codBarras.equals(codigoBarras) || codBarrasFornecedor.equals(codigoBarras)) {
                tam = montaObjeto(t);
            }
        }

        return tam;
    }

    /**
     * Returns a field-by-field copy of the size in which null barcodes are replaced by empty
     * strings.
     */
    public Tamanho montaObjeto(Tamanho t) {
        Tamanho tNovo = new Tamanho();
        tNovo.setCodigo(t.getCodigo());
        tNovo.setDescricao(t.getDescricao());
        tNovo.setIndice(t.getIndice());
        tNovo.setValor(t.getValor());
        tNovo.setCodigoBarras((String) MetodoGlobal.TratarNulo(t.getCodigoBarras(), ""));
        tNovo.setCodigoBarrasFornecedor((String) MetodoGlobal.TratarNulo(t.getCodigoBarrasFornecedor(), ""));

        return tNovo;
    }
}
