/*
 * Confirms a batch of pending items onto a table (Mesa) and works out which sizes every pending
 * item has in common. ConfirmarItensMesa gives each pending Item the same new sequence number,
 * turns it into an ItemMesa through carregarItemMesa, appends it to the table's list and then
 * serializes the whole table with MesaConverter. carregarItemMesa sorts each item's complements
 * into product complements or observations. RecuperaListaDeTamanhosDoItem first gathers every
 * distinct size code across the items, then RetornaTamanhosDeTodosOsItens keeps only the codes
 * found in every item's product, using VerificaSeTamanhoExisteNaLista for each code lookup.
 */
package br.com.lanravik.powerstock.controller;

import android.content.Context;

import br.com.lanravik.powerstock.converter.MesaConverter;
import br.com.lanravik.powerstock.entity.Item;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.entity.ItemMesa;
import br.com.lanravik.powerstock.entity.ItemMesaComplemento;
import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.entity.Observacao;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Tamanho;

import java.util.ArrayList;
import java.util.List;

public class MesaController {

    /**
     * Returns true only when there was at least one item and serialization finished. Any exception
     * is printed and swallowed, so it returns false, but items already appended to the table's
     * list stay there in memory.
     */
    public boolean ConfirmarItensMesa(Mesa mesa, int numeroMesa, Context contexto, List<Item> listaItensGlobal, int codigoVendedor) {
        boolean retorno = false;
        Integer numero = 0;

        try {
            //  Somente se houver itens na lista para alteração.
            if (listaItensGlobal.size() > 0) {

                //  Se não houver número de conta definido, atribui.
                if (mesa.getNumeroConta() == 0) {
                    // The account number is set only once, on a table that has none yet, and the
                    // running total starts at 0.0.
                    mesa.setNumeroConta(numeroMesa);
                    mesa.setValorTotal(0.0);
                }

                //  Identifica o número dos novos itens da lista da mesa.
                if (mesa.getListaItemMesa() == null){
                    mesa.setListaItemMesa(new ArrayList<ItemMesa>());
                    // Numbering restarts at 1 when the table has no item list yet or the list is
                    // empty.
                    numero = 1;
                } else {
                    if (mesa.getListaItemMesa().size() == 0)
                        numero = 1;
                    else {
                        Integer indice = mesa.getListaItemMesa().size() - 1;
                        // The new number is the last item's number plus one, so this relies on the
                        // last entry holding the highest number. For example, if the last item has
                        // numero 3, every item in this batch gets 4.
                        numero = (mesa.getListaItemMesa().get(indice).getNumero() + 1);
                    }
                }

                //  Carrega cada item da lista na mesa, todos com o mesmo número.
                for (Item it : listaItensGlobal) {
                    // Items are appended in the order of the pending list.
                    mesa.getListaItemMesa().add(carregarItemMesa(it, numero, contexto, codigoVendedor));
                }

                //  Serializa a classe mesa completa.
                new MesaConverter().serializar(mesa, contexto);
                // This point is reached only after serialization has returned without throwing.
                retorno = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retorno;
    }

    /**
     * Builds one table item from a pending item. Complements flagged as products become
     * ItemMesaComplemento entries, and every other complement becomes an Observacao. Each of these
     * two lists is created only when its first entry appears, so an item with no complement of
     * that kind never has its list set here.
     */
    private ItemMesa carregarItemMesa(Item it, Integer numeroItem, Context contexto, int codigoVendedor) {
        Boolean instanciaListaComplemento = false;
        Boolean instanciaListaObservacao = false;
        ItemMesa itemMesa = new ItemMesa();
        itemMesa.setProduto(it.getProduto());
        // This clears the size list on the product now held by the table item. Only the chosen
        // size, set on the next line, stays with the item.
        itemMesa.getProduto().setListaTamanho(null);
        itemMesa.setTamanho(it.getTamanho());
        itemMesa.setCodigoVendedor(codigoVendedor);
        itemMesa.setObservacao(it.getObservacao());
        itemMesa.setQuantidade(it.getQuantidade());
        itemMesa.setFracionado(false);
        // An item is marked fractioned only when its quantity is below 1 and its product is not
        // weighed on a scale. For example, 0.5 of a non-scale product gives true, while 0.5 of a
        // scale product stays false.
        if (it.getQuantidade() < 1 && !it.getProduto().isUtilizarBalanca())
            itemMesa.setFracionado(true);

        itemMesa.setNumero(numeroItem);
        if (it.getListaComplemento() != null) {
            for (ItemComplemento complemento : it.getListaComplemento()) {
                if (complemento.isProduto()) {
                    if (instanciaListaComplemento == false) {
                        itemMesa.setListaItemMesaComplemento(new ArrayList<ItemMesaComplemento>());
                        instanciaListaComplemento = true;
                    }

                    ItemMesaComplemento itemMesaComp = new ItemMesaComplemento();
                    // The complement gets a new product carrying only its code, description and
                    // unit, and its quantity is fixed at 1.0 whatever the pending item's quantity
                    // is.
                    itemMesaComp.setProduto(new Produto());
                    itemMesaComp.getProduto().setCodigo(complemento.getId());
                    itemMesaComp.getProduto().setDescricao(complemento.getDescricao());
                    itemMesaComp.getProduto().setUnidade(complemento.getUnidade());
                    itemMesaComp.setTamanho(complemento.getTamanho());
                    itemMesaComp.setQuantidade(1.0);
                    itemMesa.getListaItemMesaComplemento().add(itemMesaComp);
                } else {
                    if (instanciaListaObservacao == false) {
                        itemMesa.setListaObservacao(new ArrayList<Observacao>());
                        instanciaListaObservacao = true;
                    }

                    // An observation keeps only the complement's id as its code, plus its
                    // description.
                    Observacao itemObs = new Observacao();
                    itemObs.setCodigo(complemento.getId());
                    itemObs.setDescricao(complemento.getDescricao());
                    itemMesa.getListaObservacao().add(itemObs);
                }
            }
        }


        return itemMesa;
    }

    /**
     * Returns new copies of the sizes shared by every item, compared by size code. For example, if
     * item A has sizes {1,2,3} and item B has {2,3}, the result is {2,3}. An empty item list gives
     * an empty result. Each item's product must have a non-null size list.
     */
    public List<Tamanho> RecuperaListaDeTamanhosDoItem(List<Item> listaGlobal){
        List<Tamanho> listaTam = new ArrayList<Tamanho>();

        if (listaGlobal.size() > 0){
            //  Identificar todos os tamanhos do total de itens.

            for (Item itemLista : listaGlobal) {
                //  Recupera lista de tamanhos do item.
                for (Tamanho tam: itemLista.getProduto().getListaTamanho()) {
                    //  Criando uma lista com todos os tamanhos, sem repetição.
                    if (!VerificaSeTamanhoExisteNaLista(tam, listaTam))
                        listaTam.add(new Tamanho(tam.getCodigo(), tam.getDescricao(), tam.getValor(), tam.getIndice(), tam.getCodigoBarras(), tam.getCodigoBarrasFornecedor()));
                }
            }
        }

        //  Retorna apenas os tamanhos que estão em todas as listas.
        return RetornaTamanhosDeTodosOsItens(listaTam, listaGlobal);
    }

    /**
     * Matches sizes by code only, and stops at the first hit.
     */
    private boolean VerificaSeTamanhoExisteNaLista(Tamanho tamanho, List<Tamanho> lista){
        boolean existe = false;

        for (Tamanho t: lista){
            if (t.getCodigo() == tamanho.getCodigo()){
                existe = true;
                break;
            }
        }

        return existe;
    }

    private List<Tamanho> RetornaTamanhosDeTodosOsItens(List<Tamanho> todosTamanhos, List<Item> listaGlobal){
        List<Tamanho> listaFinal = new  ArrayList<Tamanho>();

        // The result keeps the order in which each size was first seen across the items.
        for (Tamanho t: todosTamanhos){
            //  Verifica se o item da primeira lista existe em todas as demais.
            boolean existeEmTodasAsListas = true;

            //  Percorre toda a lista para validar se o item existe em todas.
            for (Item itemLista: listaGlobal){
                // One item lacking the size is enough to drop it, so the scan stops there.
                if (!VerificaSeTamanhoExisteNaLista(t, itemLista.getProduto().getListaTamanho())){
                    existeEmTodasAsListas = false;
                    break;
                }
            }

            //  Se o item existir em todas as listas, popula a lista única com ele.
            if (existeEmTodasAsListas)
                listaFinal.add(new Tamanho(t.getCodigo(), t.getDescricao(), t.getValor(), t.getIndice(), t.getCodigoBarras(), t.getCodigoBarrasFornecedor()));
        }

        return listaFinal;
    }
}
