package br.com.lanravik.powerstock.controller;

import br.com.lanravik.powerstock.entity.Acompanhamento;
import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.ItemFiltro;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a product inside the groups' already loaded product lists, either by group and product id
 * or by barcode. The match is handed to carregaObjetoProduto, which returns a detached copy
 * holding the display fields, the sizes and the accompaniment groups. When nothing matches, both
 * lookups return a new empty Produto instead of null, so callers must recognise that default.
 */
public class ProdutoController {

    /**
     * Every group with the filter's group code is scanned with no early exit. If several products
     * there share the id, the last one wins. Groups whose product list is null or empty are
     * skipped.
     */
    public Produto recuperaProdutoSelecionado(ItemFiltro itf, List<Grupo> listaDeGrupos) throws Exception{
        //  Produto que irá retornar para a tela.
        Produto novoProd = new Produto();

        //  Testa cada grupo da lista.
        for (Grupo grupo : listaDeGrupos) {
            //  Verifica se é o grupo atual ou o grupo pesquisado.
            if (grupo.getCodigo() == itf.getIdGrupo()) {
                //  Testa se a lista de produtos do grupo está carregada.
                if (grupo.getListaProduto() != null && grupo.getListaProduto().size() > 0) {
                    //  Testa todos os produtos do grupo selecionado.
                    for (Produto prod : grupo.getListaProduto()) {
                        //  Verifica se é o produto selecionado.
                        if (prod.getCodigo() == itf.getId()) {
                            //  Atualiza, na classe do produto, apenas elementos uteis a exibição do itens com tamanho e acompanhamentos.
                            novoProd = carregaObjetoProduto(prod);
                        }
                    }
                }
            }
        }

        //  Retorna o produto selecionado.
        return novoProd;
    }

    /**
     * Searches groups, then products, then sizes in list order and returns the first product with
     * a size whose own barcode or supplier barcode equals the given code. Null barcodes are
     * compared as empty strings.
     */
    public Produto recuperaProdutoPorCodigoDeBarras(String codigoBarras, List<Grupo> listaDeGrupos) throws Exception {
        Produto novoProd = new Produto();

        //  Testa cada grupo da lista.
        for (Grupo grupo : listaDeGrupos) {
            //  Testa se a lista de produtos do grupo está carregada.
            if (grupo.getListaProduto() != null && grupo.getListaProduto().size() > 0) {
                for (Produto prod : grupo.getListaProduto()) {
                    // Unlike the product list, each product's size list is not null-checked here,
                    // so every loaded product must have one.
                    for (Tamanho tam : prod.getListaTamanho()) {
                        String codBarras = (String) MetodoGlobal.TratarNulo(tam.getCodigoBarras(), "");
                        String codBarrasFornecedor = (String) MetodoGlobal.TratarNulo(tam.getCodigoBarrasFornecedor(), "");
                        if (codBarras.equals(codigoBarras) || codBarrasFornecedor.equals(codigoBarras)) {
                            novoProd = carregaObjetoProduto(prod);
                            return novoProd;
                        }
                    }
                }
            }
        }

        return novoProd;
    }

    /**
     * Copies only the fields needed to show a product with its sizes and accompaniments. The
     * source's size list must not be null. The copy's accompaniment list is always non-null and
     * stays empty when the source has none.
     */
    public Produto carregaObjetoProduto(Produto prod) throws Exception {
        Produto novoProd = new Produto();
        novoProd.setCodigo(prod.getCodigo());
        novoProd.setDescricao(prod.getDescricao());
        novoProd.setComplemento(prod.isComplemento());
        novoProd.setUnidade(prod.getUnidade());
        novoProd.setUtilizarBalanca(prod.isUtilizarBalanca());

        //  Lista de tamanhos.
        novoProd.setListaTamanho(new ArrayList<Tamanho>());
        novoProd.setCodigoGrupo(prod.getCodigoGrupo());
        for (int t = 0; t < prod.getListaTamanho().size(); t++) {
            Tamanho tam = new Tamanho();
            tam.setCodigo(prod.getListaTamanho().get(t).getCodigo());
            tam.setDescricao(prod.getListaTamanho().get(t).getDescricao());
            tam.setValor(prod.getListaTamanho().get(t).getValor());
            // Null barcodes on the source sizes become empty strings in the copy.
            tam.setCodigoBarras((String) MetodoGlobal.TratarNulo(prod.getListaTamanho().get(t).getCodigoBarras(), ""));
            tam.setCodigoBarrasFornecedor((String) MetodoGlobal.TratarNulo(prod.getListaTamanho().get(t).getCodigoBarrasFornecedor(), ""));
            tam.setIndice(prod.getListaTamanho().get(t).getIndice());
            novoProd.getListaTamanho().add(tam);
        }

        //  Lista de acompanhamentos.
        novoProd.setListaAcompanhamento(new ArrayList<Acompanhamento>());
        if (prod.getListaAcompanhamento() != null) {
            for (int c = 0; c < prod.getListaAcompanhamento().size(); c++) {
                Acompanhamento ac = new Acompanhamento();
                ac.setOrdem(prod.getListaAcompanhamento().get(c).getOrdem());
                ac.setQuantidade(prod.getListaAcompanhamento().get(c).getQuantidade());
                // Each accompaniment's group is rebuilt with only its code and description, so the
                // group's own product list is not carried over.
                Grupo g = new Grupo();
                g.setCodigo(prod.getListaAcompanhamento().get(c).getGrupo().getCodigo());
                g.setDescricao(prod.getListaAcompanhamento().get(c).getGrupo().getDescricao());
                ac.setGrupo(g);
                novoProd.getListaAcompanhamento().add(ac);
            }
        }

        return novoProd;
    }
}
